package tv.torridex.comm;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

import tv.torridex.auth.CredentialsProvider;

/**
 * Holds the request, client, expected response type and credentials provider for one call; no
 * field here is read or written by the class itself.
 */
public class ExecuteContext {

    /**
     * The http request.
     */
    private HttpRequestBase httpRequest;
    /**
     * The HttpClient object.
     */
    private HttpClient httpClient;
    /**
     * The type of response entity.
     */
    private Class responseEntityType;
    /**
     * The asynchronous credentials provider.
     */
    private CredentialsProvider asyncCredentialsProvider;

}
