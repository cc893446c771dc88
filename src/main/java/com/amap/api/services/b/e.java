/*
 * A POI query made of keyword a, city b_3, field c, language h, page number d, page size e and two
 * flags f and g, which can only be cleared here. equals and hashCode cover all eight fields. a(e)
 * checks only keyword, city, language, c and page size, so it ignores page number and flags.
 * Copies come from i(), which builds a new instance through the constructor and setters.
 */
package com.amap.api.services.b;

import com.amap.api.services.core.ca;

/**
 * Poi查询条件类。
 * 可以设置要查询的关键字、分类、城市等查询条件。
 */
public final class e implements Cloneable {
    String b_3;
    private String c;

    private boolean f;

    String a;

    /**
     * Only "en" or "zh-CN" are ever stored here.
     */
    private String h = "zh-CN";

    private boolean g;

    int d = 0;
    /**
     * Page size defaults to 20. b(int) keeps it within 1..100.
     */
    int e = 20;

    /**
     * 返回POI搜索关键字。
     *
     */
    public String a() {
        return a;
    }

    /**
     * 获取城市
     *
     */
    public String f() {
        // Unset values and the exact strings "00" or "00|" all come back as "".
        if (b_3 == null || b_3.equals("00") || b_3.equals("00|")) {
            return "";
        }
        return b_3;
    }

    public String g() {
        return c;
    }

    public int h() {
        return d;
    }


    /**
     * 设置POI搜索的关键字。
     */
    public e(String query, String city, String searchKey) {
        this.a = query;
        this.b_3 = city;
        this.c = searchKey;
    }

    public void a(int num) {
        d = num;
    }

    /**
     * Any value other than "en", null included, falls back to "zh-CN".
     */
    protected void a(String lang) {
        if ("en".equals(lang)) {
            this.h = "en";
        } else {
            this.h = "zh-CN";
        }
    }

    /**
     * 判断与pquery是否为同一查询
     *
     * @param pquery
     *            待比较的查询对象
     */
    public boolean a(e pquery) {
        if (pquery == null) {
            return false;
        } else if (pquery == this) {
            return true;
        } else {
            // Page number d and flags f and g are left out, so two queries that differ only in
            // page still count as the same query.
            return b.access$100(pquery.a, this.a) &&
                    b.access$100(pquery.b_3, this.b_3) &&
                    b.access$100(pquery.h, this.h) &&
                    b.access$100(pquery.c, this.c) &&
                    pquery.e == this.e;
        }
    }

    /**
     * 设置每页个数，取值范围为1-100
     * 不大于0时取默认的20条，大于100时取100条
     *
     */
    public void b(int size) {
        // For example, 0 becomes 20, 150 becomes 100, and 35 stays 35.
        if (size <= 0) {
            e = 20;
        } else if (size > 100) {
            e = 100;
        } else {
            e = size;
        }
    }

    public boolean c() {
        return this.f;
    }

    @Override
    public Object clone() {
        // Returns the field-by-field copy from i(), not Object.clone's copy.
        return this.i();
    }

    public void d() {
        this.g = false;
    }

    public boolean e() {
        return g;
    }

    public void b() {
        this.f = false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        else if (getClass() != obj.getClass())
            return false;
        final e poiQuery = (e) obj;
        if (b_3 == null) {
            if (poiQuery.b_3 != null) {
                return false;
            }
        } else if (!b_3.equals(poiQuery.b_3)) {
            return false;
        }

        if (c == null) {
            if (poiQuery.c != null) {
                return false;
            }
        } else if (!c.equals(poiQuery.c)) {
            return false;
        }

        return (this.g == poiQuery.g) &&
                (this.f == poiQuery.f) && (
                h == null ?
                        poiQuery.h == null :
                        h.equals(poiQuery.h))
                && (this.d == poiQuery.d) && (this.e == poiQuery.e)
                && (a == null ? poiQuery.a == null : a.equals(poiQuery.a));
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((b_3 == null) ? 0 : b_3.hashCode());
        result = 31 * result + ((c == null) ? 0 : c.hashCode());
        // 1231 and 1237 are the standard Boolean hash values for true and false.
        result = 31 * result + (g ? 1231 : 1237);
        result = 31 * result + (f ? 1231 : 1237);
        result = 31 * result + ((h == null) ? 0 : h.hashCode());
        result = 31 * result + d;
        result = 31 * result + e;
        result = 31 * result + ((a == null) ? 0 : a.hashCode());
        return result;
    }

    public e i() {
        e newQuery = null;
        try {
            super.clone();
        } catch (CloneNotSupportedException ex) {
            ca.a(ex, "PoiSearch", "queryclone");
        }

        // The page size goes through b(int) again and the language through a(String), so both are
        // normalised the same way as on first set.
        newQuery = new e(this.a, this.b_3, this.c);
        newQuery.d = this.d;
        newQuery.b(this.e);
        newQuery.g = this.g;
        newQuery.f = this.f;
        newQuery.a(this.h);

        return newQuery;
    }
}
