package tv.torridex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a listing, with the count of all its items.
 */
public class ObjectListing<T> {

    /**
     * Empty, not null, before setItems is called.
     */
    private List<T> items = new ArrayList<T>();
    /**
     * Counts every match, not only this page. For example, 3 matches at two per page give one item
     * on page 2.
     */
    private int totalItems;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }
}
