package tv.torridex.auth;

import tv.torridex.callback.LycamplusCompletedCallback;

/**
 * Fetches and holds the tokens that requests carry.
 */
public interface CredentialsProvider {

    /**
     * AsyncCredentialsProvider always returns the same holder, so a token it stores is read by
     * requests built afterwards.
     */
    Credentials getCredentials();

    /**
     * Fetches the app's token, stores and returns it; on failure tells the callback and returns null.
     */
    String initPublicToken(LycamplusCompletedCallback<String> callback);

    /**
     * Fetches the user's token, stores and returns it; on failure tells the callback and returns null.
     */
    String initPrivateToken(String username, String password, LycamplusCompletedCallback<String> callback);
}
