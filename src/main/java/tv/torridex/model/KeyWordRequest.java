package tv.torridex.model;

/**
 * Search of streams whose title or description holds the keyword.
 */
public class KeyWordRequest extends QueryRequest {

    private String keyword;

    /**
     * keyword may be null here, since the builder starts from null.
     */
    public KeyWordRequest(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
