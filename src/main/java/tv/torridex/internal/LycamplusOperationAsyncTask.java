/*
 * Runs one prepared HttpRequestBase on a background thread and reports the outcome to a completion
 * callback on the main thread. doInBackground sets the JSON content type and may first fetch a
 * public token. It then executes the request, parses a 2xx body through JsonUtils into either the
 * Class or the TypeReference it was given, and stores the result in a map under "success" or
 * "error". onPostExecute reads that map and calls onSuccess or onFailure accordingly.
 */
package tv.torridex.internal;

import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;

import tv.torridex.auth.CredentialsProvider;
import tv.torridex.callback.LycamplusCompletedCallback;
import tv.torridex.utils.JsonUtils;

/**
 * Operation Async Task
 */
public class LycamplusOperationAsyncTask extends AsyncTask<String, Integer, Map<String, Object>> {

    /**
     * The http request.
     */
    private HttpRequestBase httpRequest;
    /**
     * The HttpClient object.
     */
    private HttpClient httpClient;
    /**
     * The Response Entity type
     */
    private Class responseEntityType;

    /**
     * Set only by the TypeReference constructors and used only when responseEntityType is null.
     */
    private TypeReference typeReference;
    /**
     * The completion callback.
     */
    private LycamplusCompletedCallback callback;
    /**
     * The asynchronous credentials provider.
     */
    private CredentialsProvider asyncCredentialsProvider;

    /**
     * False marks a public call, the only case in which doInBackground may fetch a token itself;
     * the two shorter constructors leave it false.
     */
    private boolean isPrivate;

    private LycamplusOperation operation;

    private static final String JsonMime = "application/json";
    public LycamplusOperationAsyncTask(HttpRequestBase httpRequest,boolean isPrivate, CredentialsProvider provider,HttpClient httpClient, Class responseEntityType, LycamplusCompletedCallback callback, LycamplusOperation operation){
        this.httpRequest = httpRequest;
        this.callback = callback;
        this.responseEntityType = responseEntityType;
        this.httpClient = httpClient;
        this.isPrivate = isPrivate;
        this.asyncCredentialsProvider = provider;
        this.operation = operation;
    }

    public LycamplusOperationAsyncTask(HttpRequestBase httpRequest,boolean isPrivate, CredentialsProvider provider,HttpClient httpClient,TypeReference typeReference,LycamplusCompletedCallback callback,LycamplusOperation operation){
        this.httpRequest = httpRequest;
        this.callback = callback;
        this.typeReference = typeReference;
        this.httpClient = httpClient;
        this.isPrivate = isPrivate;
        this.asyncCredentialsProvider = provider;
        this.operation = operation;
    }

    /**
     * The shorter constructors leave the provider and operation null, so doInBackground never
     * takes the token step for tasks built with them.
     */
    public LycamplusOperationAsyncTask(HttpRequestBase httpRequest, HttpClient httpClient, TypeReference typeReference, LycamplusCompletedCallback callback){
        this.httpRequest = httpRequest;
        this.callback = callback;
        this.typeReference = typeReference;
        this.httpClient = httpClient;
    }

    public LycamplusOperationAsyncTask(HttpRequestBase httpRequest, HttpClient httpClient, Class responseEntityType, LycamplusCompletedCallback callback){
        this.httpRequest = httpRequest;
        this.callback = callback;
        this.responseEntityType = responseEntityType;
        this.httpClient = httpClient;
    }

    @Override
    protected Map<String, Object> doInBackground(String... strings) {
        httpRequest.addHeader("Content-Type", JsonMime);
        // A token is fetched here only for a public call whose provider has no public token yet;
        // otherwise the operation has already added the Authorization header it has.
        if(!isPrivate&&asyncCredentialsProvider!=null&&asyncCredentialsProvider.getCredentials().getPublicAccessToken()==null){
            // The string initPublicToken returns is used directly as the bearer token; the inline
            // callback only prints failures.
            String res = asyncCredentialsProvider.initPublicToken(new LycamplusCompletedCallback<String>() {
                @Override
                public void onSuccess(String o) {

                }

                @Override
                public void onFailure(HttpOperationException e) {
                    e.printStackTrace();
                }
            });
            httpRequest.addHeader("Authorization", "Bearer " + res);
            // The provider is handed back to the operation that created this task.
            operation.setCredentialsProvider(asyncCredentialsProvider);
        }
        Map<String,Object> tmpMap = new HashMap<String,Object>();
        try {
            HttpResponse response = httpClient.execute(httpRequest);
            HttpEntity entity = response.getEntity();
            // Every 2xx status counts as success; the others go down the error path.
            if(response.getStatusLine().getStatusCode()/100==2){
                String res = "";
                if(entity!=null){
                    // With no entity the parser receives an empty string.
                    res = EntityUtils.toString(entity,"utf-8");
                }
                Object obj = null;
                // When both types are set the Class wins; the TypeReference is used only when no
                // Class was given.
                if(responseEntityType == null && typeReference != null){
                    obj = JsonUtils.getInstance().json2obj(res,typeReference);
                }else {
                    obj = JsonUtils.getInstance().json2obj(res,responseEntityType);
                }
                tmpMap.put("success",obj);
            } else {
                // The response body becomes the exception message, or the status line when there is
                // no body.
                tmpMap.put("error",new HttpOperationException(entity==null?response.getStatusLine().toString():EntityUtils.toString(entity,"utf-8")));
            }
        } catch (IOException e) {
            // An IOException from executing the request or reading its body is wrapped as the
            // error entry.
            tmpMap.put("error",new HttpOperationException(e));
        }
        return tmpMap;
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        Log.d("test","async end with "+result);
        // doInBackground always stores exactly one of the two keys, so the final branch is reached
        // only for a null result.
        if(result!=null&&result.containsKey("success")){
            // The callback is a raw type, so the parsed object is passed on unchecked as whatever
            // JsonUtils produced.
            callback.onSuccess(result.get("success"));
        }else if(result!=null&&result.containsKey("error")){
            callback.onFailure((HttpOperationException) result.get("error"));
        }else{
            callback.onFailure(new HttpOperationException("unknown error"));
        }
    }
}
