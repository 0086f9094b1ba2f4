package tv.torridex.model;

/**
 * Search of users whose name holds the given one.
 */
public class UserRequest extends QueryRequest {

    private String username;

    /**
     * username may be null, since the builder starts from null.
     */
    public UserRequest(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
