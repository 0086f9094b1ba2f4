package tv.torridex.internal;

import com.fasterxml.jackson.core.type.TypeReference;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

import tv.torridex.auth.Credentials;
import tv.torridex.auth.CredentialsProvider;
import tv.torridex.callback.LycamplusCompletedCallback;
import tv.torridex.utils.JsonUtils;

/**
 * Base of the operations: builds the task that runs a request with this operation's HttpClient.
 */
public class LycamplusOperation {

    protected JsonUtils jsonUtils = JsonUtils.getInstance();

    /**
     * Every task built by this operation shares this one client.
     */
    private final HttpClient httpClient = new DefaultHttpClient();

    /**
     * This must be set before doOperation runs, or authorize throws NullPointerException.
     */
    private CredentialsProvider credentialsProvider;

    public void setCredentialsProvider(CredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    protected LycamplusOperationAsyncTask doOperation(HttpRequestBase request, boolean isPrivate, Class responseEntityType, LycamplusCompletedCallback callback) {
        // The header reflects the token held at the moment the task is built.
        authorize(request, isPrivate);
        return new LycamplusOperationAsyncTask(request, isPrivate, credentialsProvider, httpClient, responseEntityType, callback, this);
    }

    /**
     * Generic answers such as ObjectListing<LycamplusStream> need a TypeReference, because a Class
     * loses the type argument.
     */
    protected LycamplusOperationAsyncTask doOperation(HttpRequestBase request, boolean isPrivate, TypeReference typeReference, LycamplusCompletedCallback callback) {
        authorize(request, isPrivate);
        return new LycamplusOperationAsyncTask(request, isPrivate, credentialsProvider, httpClient, typeReference, callback, this);
    }

    /**
     * A private call carries the logged-in user's token, a public one the app's token; with no
     * token yet, none is added here (the task fetches a missing app token).
     */
    private void authorize(HttpRequestBase request, boolean isPrivate) {
        Credentials credentials = credentialsProvider.getCredentials();
        String token = isPrivate ? credentials.getPrivateAccessToken() : credentials.getPublicAccessToken();
        if (token != null) {
            request.addHeader("Authorization", "Bearer " + token);
        }
    }
}
