/*
 * Fluent builder over one UserRequest that starts with a null username. build returns that same
 * instance, so setters called after build still change the request already returned.
 */
package tv.torridex.model;

import tv.torridex.comm.LycamplusQueryConfig.QueryOrder;
import tv.torridex.comm.LycamplusQueryConfig.QuerySort;

/**
 * Builds a UserRequest; what it is not told keeps the request's default.
 */
public class UserRequestBuilder {

    /**
     * Starts with a null username, and every other field keeps QueryRequest's defaults until one
     * of the setters below changes it.
     */
    private final UserRequest request = new UserRequest(null);

    public UserRequestBuilder username(String username) {
        request.setUsername(username);
        return this;
    }

    public UserRequestBuilder resultPerPage(int resultPerPage) {
        request.setResultPerPage(resultPerPage);
        return this;
    }

    public UserRequestBuilder page(int page) {
        request.setPage(page);
        return this;
    }

    public UserRequestBuilder sort(QuerySort sort) {
        request.setSort(sort);
        return this;
    }

    public UserRequestBuilder order(QueryOrder order) {
        request.setOrder(order);
        return this;
    }

    public UserRequest build() {
        return request;
    }
}
