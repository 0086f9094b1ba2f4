/*
 * A user bean that serves both as the input to create and update calls and as the answer to
 * lookups. Null fields are left out when written through JsonUtils.
 */
package tv.torridex.model;

/**
 * A platform user.
 */
public class LycamplusUser {

    private String uuid;
    private String username;
    /**
     * Filled in for a generated user. A lookup by id returns it null, and the update test nulls it
     * so no password is sent.
     */
    private String password;
    private String displayName;
    /**
     * Boxed so that an unset value stays null rather than 0.
     */
    private Long created;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }
}
