/*
 * Gets OAuth2 tokens by posting a form to LycamplusConfig's auth URL plus its token path, and
 * keeps them in a single Credentials object. getCredentials hands that object out, so anyone
 * holding it sees tokens stored later. Both init methods go through requestToken, which adds
 * client_id and client_secret to the grant fields. A 200 answer yields access_token. Any other
 * status, or an IOException, becomes an HttpOperationException that is posted to the callback
 * through a main-looper Handler, and the method returns null. httpClient.execute blocks until the
 * answer arrives.
 */
package tv.torridex.auth;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import tv.torridex.callback.LycamplusCompletedCallback;
import tv.torridex.comm.LycamplusConfig;
import tv.torridex.internal.HttpOperationException;
import tv.torridex.utils.JsonUtils;

/**
 * Gets tokens from the platform's OAuth2 endpoint: client credentials for the app's token, the
 * user's name and password for the user's token. Runs off the UI thread; a failure reaches the
 * callback on the main thread.
 */
public class AsyncCredentialsProvider implements CredentialsProvider {

    private final String appId;
    private final String appSecret;
    /**
     * Mutated in place and never replaced. Code that holds the reference from getCredentials reads
     * the latest tokens.
     */
    private final Credentials credentials = new Credentials();
    private final HttpClient httpClient = new DefaultHttpClient();
    /**
     * Bound to the main looper, so onFailure runs on the main thread whichever thread called
     * requestToken.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncCredentialsProvider(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    @Override
    public Credentials getCredentials() {
        return credentials;
    }

    @Override
    public String initPublicToken(LycamplusCompletedCallback<String> callback) {
        String token = requestToken(callback, new BasicNameValuePair("grant_type", "client_credentials"));
        // On failure the token is null and any token stored earlier stays as it was.
        if (token != null) {
            credentials.setPublicAccessToken(token);
        }
        return token;
    }

    @Override
    public String initPrivateToken(String username, String password, LycamplusCompletedCallback<String> callback) {
        String token = requestToken(callback, new BasicNameValuePair("grant_type", "password"),
                new BasicNameValuePair("username", username), new BasicNameValuePair("password", password));
        if (token != null) {
            credentials.setPrivateAccessToken(token);
        }
        return token;
    }

    private String requestToken(final LycamplusCompletedCallback<String> callback, NameValuePair... grant) {
        HttpPost post = new HttpPost(LycamplusConfig.AUTH2URL + LycamplusConfig.TOKENPATH);
        // The grant is copied into an ArrayList because the list from Arrays.asList is fixed-size,
        // and the two add calls below would throw UnsupportedOperationException on it.
        List<NameValuePair> form = new ArrayList<NameValuePair>(Arrays.asList(grant));
        form.add(new BasicNameValuePair("client_id", appId));
        form.add(new BasicNameValuePair("client_secret", appSecret));
        HttpOperationException error;
        try {
            post.setEntity(new UrlEncodedFormEntity(form, "utf-8"));
            HttpResponse response = httpClient.execute(post);
            // An answer with no entity falls back to the status line text, so the error message
            // still says what came back.
            String body = response.getEntity() == null ? response.getStatusLine().toString()
                    : EntityUtils.toString(response.getEntity(), "utf-8");
            if (response.getStatusLine().getStatusCode() == 200) {
                return (String) JsonUtils.getInstance().json2obj(body, Map.class).get("access_token");
            }
            error = new HttpOperationException(body);
        } catch (IOException e) {
            error = new HttpOperationException(e);
        }
        // The lambda-free anonymous Runnable can only capture a final local. error is assigned in
        // two branches, so it is copied here first.
        final HttpOperationException failure = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(failure);
            }
        });
        // null is how the init methods tell a failure apart. Success never calls the callback
        // here, so telling the caller of a success is up to the caller.
        return null;
    }
}
