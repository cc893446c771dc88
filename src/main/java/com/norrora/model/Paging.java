/*
 * Holds a page number and page size plus a raw list of page items.
 */
package com.norrora.model;

import java.util.ArrayList;
import java.util.List;

public final class Paging {
    private Integer pageSize;

    private Integer page;

    public List items;

    public Paging() {
        // The list starts empty rather than null, so callers can add items at once.
        this.items = new ArrayList();
    }

    public final void setPageSize(Integer data) {
        this.pageSize = data;
    }

    public final void setPage(Integer data) {
        this.page = data;
    }

    public final Integer getPage() {
        return this.page;
    }
}
