/*
 * Fluent builder over one KeyWordRequest that starts with a null keyword and QueryRequest's
 * defaults. Each method sets one field and returns the builder, so the calls can come in any
 * order.
 */
package tv.torridex.model;

import tv.torridex.comm.LycamplusQueryConfig.QueryOrder;
import tv.torridex.comm.LycamplusQueryConfig.QuerySort;

/**
 * Builds a KeyWordRequest; what it is not told keeps the request's default.
 */
public class KeyWordReuqestBuilder {

    /**
     * build returns this same instance. Setters called after build therefore change a request that
     * was already handed out, and two builds return one object.
     */
    private final KeyWordRequest request = new KeyWordRequest(null);

    public KeyWordReuqestBuilder keyword(String keyword) {
        request.setKeyword(keyword);
        return this;
    }

    public KeyWordReuqestBuilder resultPerPage(int resultPerPage) {
        request.setResultPerPage(resultPerPage);
        return this;
    }

    public KeyWordReuqestBuilder page(int page) {
        request.setPage(page);
        return this;
    }

    public KeyWordReuqestBuilder sort(QuerySort sort) {
        request.setSort(sort);
        return this;
    }

    public KeyWordReuqestBuilder order(QueryOrder order) {
        request.setOrder(order);
        return this;
    }

    public KeyWordRequest build() {
        return request;
    }
}
