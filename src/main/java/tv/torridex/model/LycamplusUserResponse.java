package tv.torridex.model;

/**
 * The answer of creating a user: the user, with its username and password.
 */
public class LycamplusUserResponse extends LycamplusResponse {

    /**
     * When none were given, this holds the generated username and password.
     */
    private LycamplusUser user;

    public LycamplusUser getUser() {
        return user;
    }

    public void setUser(LycamplusUser user) {
        this.user = user;
    }
}
