/*
 * Obtains a private token on a background thread from the username and password. Back on the main
 * thread, a non-empty result installs the provider on every given operation, then passes the token
 * to the callback. A null or empty result calls nothing here.
 */
package tv.torridex.internal;

import android.os.AsyncTask;
import android.util.Log;

import tv.torridex.auth.CredentialsProvider;
import tv.torridex.callback.LycamplusCompletedCallback;

public class LycamplusAsyncTask extends AsyncTask<String, Integer, String> {

    private CredentialsProvider asyncCredentialsProvider;
    private String username;
    private String password;
    private LycamplusCompletedCallback<String> callback;
    private LycamplusOperation[] operations;

    public LycamplusAsyncTask(CredentialsProvider asyncCredentialsProvider,String username,String password,LycamplusCompletedCallback<String> callback,LycamplusOperation... operations){
        this.asyncCredentialsProvider = asyncCredentialsProvider;
        this.username = username;
        this.password = password;
        this.callback = callback;
        this.operations = operations;
    }

    @Override
    protected String doInBackground(String... strings) {
        // The value returned by initPrivateToken, which also receives the callback, becomes the
        // result handed to onPostExecute.
        return asyncCredentialsProvider.initPrivateToken(username,password,callback);
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d("test","async end");
        if(result!=null&&!"".equals(result)){
            // The operations receive the provider before the callback fires, so work started from
            // onSuccess runs with it.
            for(int i=0;i<operations.length;i++){
                LycamplusOperation operation = operations[i];
                operation.setCredentialsProvider(asyncCredentialsProvider);
            }
            callback.onSuccess(result);
        }
    }
}
