package tv.torridex.auth;

/**
 * The tokens a provider holds: the app's public token and the logged-in user's private token.
 */
public class Credentials {

    /**
     * Both tokens stay null until a provider stores a fetched token. Until then, no Authorization
     * header is added.
     */
    private String publicAccessToken;
    private String privateAccessToken;

    public String getPublicAccessToken() {
        return publicAccessToken;
    }

    public void setPublicAccessToken(String publicAccessToken) {
        this.publicAccessToken = publicAccessToken;
    }

    public String getPrivateAccessToken() {
        return privateAccessToken;
    }

    public void setPrivateAccessToken(String privateAccessToken) {
        this.privateAccessToken = privateAccessToken;
    }
}
