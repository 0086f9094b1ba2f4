/*
 * Builds one REST request per API endpoint and hands it to the inherited doOperation, returning
 * the LycamplusOperationAsyncTask that call produces. Each URL is baseUrl followed by the resource
 * segments below and, where needed, an id taken from the arguments. Request bodies are model
 * objects or small maps serialized to JSON by jsonUtils and wrapped in a UTF-8 StringEntity. Every
 * call also passes a boolean flag, the expected result type and the caller's callback. Single
 * objects are described by a Class, while generic listings use an anonymous TypeReference.
 */
package tv.torridex.internal;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;

import tv.torridex.callback.LycamplusCompletedCallback;
import tv.torridex.comm.LycamplusConfig;
import tv.torridex.model.KeyWordRequest;
import tv.torridex.model.LocationRequest;
import tv.torridex.model.LycamplusResponse;
import tv.torridex.model.LycamplusStream;
import tv.torridex.model.LycamplusUser;
import tv.torridex.model.LycamplusUserResponse;
import tv.torridex.model.ObjectListing;
import tv.torridex.model.TokenAssumeResponse;
import tv.torridex.model.UserRequest;
import tv.torridex.utils.CodingUtils;

/**
 * Lycamplus Async Operation
 */
public class LycamplusAsyncOperation extends LycamplusOperation {

    /**
     * Read once per instance from LycamplusConfig, whose APIURL is fixed when that class loads, so
     * changing the torridex.apiurl system property afterwards does not reach new instances; with
     * the defaults this is the API URL followed by /v1.
     */
    private String baseUrl = LycamplusConfig.APIURL + LycamplusConfig.VERSION;

    //以下为Resource拼接字段
    private static final String ACCOUNT = "/account";
    /**
     * These segments are appended to baseUrl in order, so ACCOUNT + LOGOUT yields
     * baseUrl/account/logout and SEARCH + SEARCH_USER yields baseUrl/search/user.
     */
    private static final String LOGOUT = "/logout";
    private static final String SEARCH = "/search";
    private static final String SEARCH_USER = "/user";
    private static final String SEARCH_LOCATION = "/location";
    private static final String USER = "/users";
    private static final String ASSUME = "/assume";
    private static final String START = "/start";
    private static final String STOP = "/stop";
    private static final String PAUSE = "/pause";
    private static final String RESUME = "/resume";
    private static final String STREAM = "/streams";

    /**
     * 退出登录
     * @return
     */
    public LycamplusOperationAsyncTask asynclogout(LycamplusCompletedCallback<LycamplusResponse> callback) {
        // A bodiless DELETE on the account logout path; the server's reply is parsed as a plain
        // LycamplusResponse.
        HttpDelete delete = new HttpDelete(baseUrl + ACCOUNT + LOGOUT);
        return doOperation(delete, true, LycamplusResponse.class, callback);
    }

    /**
     * 创建用户
     * @param user
     * 用户信息
     * @return
     * 用户响应类
     */
    public LycamplusOperationAsyncTask asyncCreateUser(LycamplusUser user, LycamplusCompletedCallback<LycamplusUserResponse> callback) {
        HttpPost httpPost = new HttpPost(baseUrl + USER);
        // A null user sends the POST with no body at all.
        if(user!=null){
            try {
                // If the UTF-8 entity cannot be built the exception is only printed, and the
                // request still goes out without a body.
                StringEntity entity = new StringEntity(jsonUtils.obj2json(user), "utf-8");
                httpPost.setEntity(entity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Passes false for the flag, whereas the account, password, token and stream calls in this
        // class pass true.
        return this.doOperation(httpPost,false,LycamplusUserResponse.class,callback);
    }

    /**
     * 更新当前授权用户的信息
     * @param user
     * @return
     */
    public LycamplusOperationAsyncTask asyncUpdateCurrentUser(LycamplusUser user, LycamplusCompletedCallback<LycamplusUser> callback) {
        HttpPut httpPut = new HttpPut(baseUrl + ACCOUNT);
        try {
            // Unlike asyncCreateUser there is no null check here, so the user is always
            // serialized.
            StringEntity entity = new StringEntity(jsonUtils.obj2json(user),"utf-8");
            httpPut.setEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Logs the call only, not the user's fields.
        Log.d("test","update current user");
        return doOperation(httpPut,true,LycamplusUser.class,callback);
    }

    /**
     * 获取当前授权用户的信息
     * @return
     */
    public LycamplusOperationAsyncTask asyncGetCurrentUser(LycamplusCompletedCallback<LycamplusUser> callback) {
        HttpGet httpGet = new HttpGet(baseUrl + ACCOUNT);
        return doOperation(httpGet,true,LycamplusUser.class,callback);
    }

    /**
     * 重置用户密码
     *
     * @param password
     *            新密码
     */
    public LycamplusOperationAsyncTask asyncResetPassWord(String uuid, String password, LycamplusCompletedCallback<LycamplusResponse> callback) {
        // The uuid is inserted as given between slashes; uuid "u1" yields
        // baseUrl/users/u1/password.
        HttpPut httpPut = new HttpPut(baseUrl + USER + '/' + uuid + "/password");
        Map<String,String> paramsMap = new HashMap<String, String>();
        // The body is a one-key JSON object holding only the new password.
        paramsMap.put("password",password);

        String params = jsonUtils.obj2json(paramsMap);
        try {
            StringEntity entity = new StringEntity(params,"utf-8");
            httpPut.setEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return doOperation(httpPut, true, LycamplusResponse.class, callback);
    }

    /**
     * 查询用户信息
     */
    public LycamplusOperationAsyncTask asyncFindUserById(String userId,LycamplusCompletedCallback<LycamplusUser> callback) {
        HttpGet httpGet = new HttpGet(baseUrl + USER + "/" + userId);
        return doOperation(httpGet,true,LycamplusUser.class,callback);
    }

    /**
     * 查询用户列表
     */
    public LycamplusOperationAsyncTask asyncListUsers(LycamplusCompletedCallback<ObjectListing<LycamplusUser>> callback) {
        HttpGet httpGet = new HttpGet(baseUrl + USER);
        // The anonymous TypeReference subclass keeps the generic element type, so the reply parses
        // into ObjectListing<LycamplusUser>, which a Class literal cannot express.
        return this.doOperation(httpGet,true,new TypeReference<ObjectListing<LycamplusUser>>(){},callback);
    }

    /**
     * 获取用户授权token
     * @param uuid 目标用户id
     * @param scope
     * @param durationSeconds
     * @param callback 回调函数
     * @return
     */
    public LycamplusOperationAsyncTask asyncGetUserTokenById(String uuid,String scope,Integer durationSeconds, LycamplusCompletedCallback<TokenAssumeResponse> callback) {
        HttpPost post = new HttpPost(baseUrl+USER+"/"+uuid+ASSUME);
        Map<String,Object> paramsMap = new HashMap<String, Object>();
        // scope is added only when CodingUtils reports it is not null or empty, and
        // durationSeconds only when it is non-null.
        if(!CodingUtils.checkParamIsNullOrEmpty(scope)){
            paramsMap.put("scope",scope);
        }
        if(durationSeconds!=null){
            paramsMap.put("durationSeconds",durationSeconds);
        }
        // With neither value present the POST has no body; scope "s" with a null duration gives a
        // body holding only the scope key.
        if(paramsMap.size()>0){
            String params = jsonUtils.obj2json(paramsMap);
            StringEntity entity = null;
            try {
                entity = new StringEntity(params,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // entity is still null here if the StringEntity constructor threw, in which case the
            // request carries no body.
            post.setEntity(entity);
        }
        return this.doOperation(post,true,TokenAssumeResponse.class,callback);
    }


    /**
     * create stream
     */
    public LycamplusOperationAsyncTask asyncCreateStream(LycamplusStream stream,LycamplusCompletedCallback<LycamplusStream> callback){
        HttpPost httpPost = new HttpPost(baseUrl + STREAM);
        // A null stream sends the POST with no body.
        if(stream!=null){
            StringEntity entity = null;
            try {
                entity = new StringEntity(jsonUtils.obj2json(stream),"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            httpPost.setEntity(entity);
        }
        return this.doOperation(httpPost,true,LycamplusStream.class,callback);
    }

    //find stream by id
    public LycamplusOperationAsyncTask asyncFindStreamById(String streamId, LycamplusCompletedCallback<LycamplusStream> callback){
        HttpGet get = new HttpGet(baseUrl + STREAM + "/" +streamId);
        return this.doOperation(get,true,LycamplusStream.class,callback);
    }

    //list streams
    public LycamplusOperationAsyncTask asyncListStreams( LycamplusCompletedCallback<ObjectListing<LycamplusStream>> callback){
        HttpGet get = new HttpGet(baseUrl + STREAM);
        return this.doOperation(get,true,new TypeReference<ObjectListing<LycamplusStream>>(){},callback);
    }

    //update stream
    public LycamplusOperationAsyncTask asyncUpdateStream(LycamplusStream stream,LycamplusCompletedCallback<LycamplusStream> callback){
        // The target id comes from the stream object itself, so stream must be non-null and carry
        // its id.
        HttpPut put = new HttpPut(baseUrl + STREAM + "/" + stream.getStreamId());
        try {
            StringEntity entity = new StringEntity(jsonUtils.obj2json(stream),"utf-8");
            put.setEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return this.doOperation(put,true,LycamplusStream.class,callback);
    }

    //destroy stream
    public LycamplusOperationAsyncTask asyncDestroyStream(String streamId,LycamplusCompletedCallback<LycamplusResponse> callback){
        // A bodiless DELETE on baseUrl/streams/{streamId}.
        HttpDelete delete = new HttpDelete(baseUrl + STREAM +"/"+ streamId);
        return this.doOperation(delete,true,LycamplusResponse.class,callback);
    }

    //start stream
    public LycamplusOperationAsyncTask asyncStartStream(String streamId, LycamplusCompletedCallback<LycamplusResponse> callback){
        // Start, stop, pause and resume share one pattern: a bodiless POST to
        // baseUrl/streams/{streamId} plus the action segment, so id "s1" with STOP gives
        // baseUrl/streams/s1/stop.
        HttpPost httpPost = new HttpPost(baseUrl + STREAM + "/" + streamId + START);
        return this.doOperation(httpPost,true,LycamplusResponse.class,callback);
    }

    //stop stream
    public LycamplusOperationAsyncTask asyncStopStream(String streamId, LycamplusCompletedCallback<LycamplusResponse> callback){
        HttpPost httpPost = new HttpPost(baseUrl + STREAM + "/" + streamId + STOP);
        return this.doOperation(httpPost,true,LycamplusResponse.class,callback);
    }

    //pause stream
    public LycamplusOperationAsyncTask asyncPauseStream(String streamId, LycamplusCompletedCallback<LycamplusResponse> callback){
        HttpPost httpPost = new HttpPost(baseUrl + STREAM + "/" + streamId + PAUSE);
        return this.doOperation(httpPost,true,LycamplusResponse.class,callback);
    }

    //resume stream
    public LycamplusOperationAsyncTask asyncResumeStream(String streamId, LycamplusCompletedCallback<LycamplusResponse> callback){
        HttpPost httpPost = new HttpPost(baseUrl + STREAM + "/" + streamId + RESUME);
        return this.doOperation(httpPost,true,LycamplusResponse.class,callback);
    }

    //按照关键词搜索流
    public LycamplusOperationAsyncTask asyncKeyWordQuery(KeyWordRequest request, LycamplusCompletedCallback<ObjectListing<LycamplusStream>> callback){
        // The whole KeyWordRequest is serialized as the JSON body.
        HttpPost post = new HttpPost(baseUrl + SEARCH);
        try {
            StringEntity entity = new StringEntity(jsonUtils.obj2json(request),"utf-8");
            post.setEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Like the other search calls this passes false for the flag and expects a stream listing.
        return this.doOperation(post,false,new TypeReference<ObjectListing<LycamplusStream>>(){},callback);
    }

    //搜索用户
    public LycamplusOperationAsyncTask asyncUserQuery(UserRequest request, LycamplusCompletedCallback<ObjectListing<LycamplusUser>> callback){
        // Posts the serialized UserRequest to baseUrl/search/user and expects a user listing.
        HttpPost post = new HttpPost(baseUrl + SEARCH + SEARCH_USER);
        try {
            StringEntity entity = new StringEntity(jsonUtils.obj2json(request),"utf-8");
            post.setEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return this.doOperation(post,false,new TypeReference<ObjectListing<LycamplusUser>>(){},callback);
    }

    //搜索指定区域的流
    public LycamplusOperationAsyncTask asyncLocationQuery(LocationRequest request,LycamplusCompletedCallback<ObjectListing<LycamplusStream>> callback){
        // Posts the serialized LocationRequest to baseUrl/search/location and expects a stream
        // listing.
        HttpPost post = new HttpPost(baseUrl + SEARCH + SEARCH_LOCATION);
        try {
            StringEntity entity = new StringEntity(jsonUtils.obj2json(request),"utf-8");
            post.setEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return this.doOperation(post,false,new TypeReference<ObjectListing<LycamplusStream>>(){},callback);
    }

}
