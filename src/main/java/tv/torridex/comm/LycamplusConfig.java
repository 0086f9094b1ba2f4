package tv.torridex.comm;

/**
 * LycamplusConfig DEfault Value
 */
public class LycamplusConfig {
    public static final String APIURL = System.getProperty("torridex.apiurl", "https://api.torridex.tv");
    public static final String AUTH2URL = System.getProperty("torridex.oauthurl", "https://oauth.torridex.tv");
    public static final String VERSION = "/v1";
    public static final String TOKENPATH = "/oauth2/token";

    /** Default password length lower bound */
    public static final int PASSWORD_LOWER = 8;
    /** Default password length upper bound */
    public static final int PASSWORD_UPPER = 16;
}
