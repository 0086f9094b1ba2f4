/*
 * Paging and ordering shared by the three search requests. The builders change these fields, and
 * anything left unset keeps the defaults below.
 */
package tv.torridex.model;

import tv.torridex.comm.LycamplusQueryConfig.QueryOrder;
import tv.torridex.comm.LycamplusQueryConfig.QuerySort;

/**
 * Paging, sort and order of a search; by default the first page of 10, newest first.
 */
public class QueryRequest {

    /**
     * Pages start at 1. The stub rejects page 0 with a message that says the value must be
     * positive.
     */
    private int page = 1;
    private int resultPerPage = 10;
    /**
     * Sort and order are written through their toString, as JsonUtils enables.
     */
    private QuerySort sort = QuerySort.SORT_CREATED;
    private QueryOrder order = QueryOrder.DESC;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getResultPerPage() {
        return resultPerPage;
    }

    public void setResultPerPage(int resultPerPage) {
        this.resultPerPage = resultPerPage;
    }

    public QuerySort getSort() {
        return sort;
    }

    public void setSort(QuerySort sort) {
        this.sort = sort;
    }

    public QueryOrder getOrder() {
        return order;
    }

    public void setOrder(QueryOrder order) {
        this.order = order;
    }
}
