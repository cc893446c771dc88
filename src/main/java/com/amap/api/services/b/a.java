/*
 * Holds one page of POI results together with the h object they came from. The page count is
 * derived from h's totals and capped at 30. The other accessors return h's query and h's second
 * list.
 */
package com.amap.api.services.b;

import java.util.ArrayList;
import java.util.List;

/**
 * POI搜索结果的分页类。
 * 包含poi结果、当前查询条件等。
 */
public final class a {
    private int a;
    private h c;
    private ArrayList b = new ArrayList();

    private a(h params, ArrayList list) {
        this.c = params;
        // 计算总页数
        int totalCount = c.h();
        int pageSize = c.g();
        // Rounds up, so a total of 45 with a page size of 20 gives (45+19)/20 = 3 pages.
        int calculatedPageCount = (totalCount + pageSize - 1) / pageSize;

        // 限制最大页数为30
        this.a = (calculatedPageCount > 30) ? 30 : calculatedPageCount;
        this.b = list;
    }

    static a a(h params, ArrayList list) {
        return new a(params, list);
    }

    /**
     * 获取分页查询的查询条件
     *
     */
    public e a() {
        return c.i();
    }


    /**
     * 获取结果列表
     *
     */
    public ArrayList b() {
        return b;
    }


    public List c() {
        return c.j();
    }

}
