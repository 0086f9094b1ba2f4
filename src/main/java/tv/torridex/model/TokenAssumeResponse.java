/*
 * The answer to asyncGetUserTokenById.
 */
package tv.torridex.model;

/**
 * A token issued for a user.
 */
public class TokenAssumeResponse {

    private String accessToken;
    private String scope;
    /**
     * Echoes the expire that was asked for: 60 gives 60. With a null expire the stub answered
     * 3600.
     */
    private Integer expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }
}
