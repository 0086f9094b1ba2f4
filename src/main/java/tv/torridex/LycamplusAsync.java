/*
 * Groups the platform calls into login and logout, user management, user tokens, the stream
 * lifecycle and three kinds of search. Each call sends its result, or its failure, to the callback
 * it is given, and the callback's type parameter names what a success carries. Login is the only
 * call that returns a LycamplusAsyncTask. The others return a LycamplusOperationAsyncTask, which
 * LycamplusOperation builds from the request, a private or public flag, the credentials provider,
 * its HttpClient and the expected response type. The tests show that calls acting as the current
 * user fail before a login and fail again after logout.
 */
package tv.torridex;

import tv.torridex.callback.LycamplusCompletedCallback;
import tv.torridex.internal.LycamplusAsyncTask;
import tv.torridex.internal.LycamplusOperationAsyncTask;
import tv.torridex.model.KeyWordRequest;
import tv.torridex.model.LocationRequest;
import tv.torridex.model.LycamplusResponse;
import tv.torridex.model.LycamplusStream;
import tv.torridex.model.LycamplusUser;
import tv.torridex.model.LycamplusUserResponse;
import tv.torridex.model.ObjectListing;
import tv.torridex.model.TokenAssumeResponse;
import tv.torridex.model.UserRequest;

/**
 * Lycamplus Open Platform Async interface: every call returns a task that the caller executes.
 */
public interface LycamplusAsync {

    /**
     * The callback's success value is the user's access token. With a wrong password, onFailure
     * gets the token endpoint's error body as its message, which in the tests holds invalid_grant.
     */
    LycamplusAsyncTask asyncLogin(String username, String password, LycamplusCompletedCallback<String> completedCallback);
    LycamplusOperationAsyncTask asynclogout(LycamplusCompletedCallback<LycamplusResponse> completedCallback);
    /**
     * The server makes up the username and password and returns them in the response. The tests
     * log in with them.
     */
    LycamplusOperationAsyncTask asyncCreateUser(LycamplusCompletedCallback<LycamplusUserResponse> completedCallback);
    /**
     * In the tests a null user or a 7-character password throws IllegalArgumentException from this
     * call itself, while an 8-character password returns a task.
     */
    LycamplusOperationAsyncTask asyncCreateUser(LycamplusUser user, LycamplusCompletedCallback<LycamplusUserResponse> completedCallback);
    /**
     * An empty LycamplusUser is rejected with IllegalArgumentException before any request is
     * built.
     */
    LycamplusOperationAsyncTask asyncUpdateCurrentUser(LycamplusUser user, LycamplusCompletedCallback<LycamplusUser> completedCallback);
    LycamplusOperationAsyncTask asyncGetCurrentUser(LycamplusCompletedCallback<LycamplusUser> completedCallback);
    /**
     * The uuid must not be empty. In the tests a 16-character password is accepted and a
     * 17-character one throws.
     */
    LycamplusOperationAsyncTask asyncResetPassWord(String uuid, String password, LycamplusCompletedCallback<LycamplusResponse> completedCallback);
    LycamplusOperationAsyncTask asyncFindUserById(String uuid, LycamplusCompletedCallback<LycamplusUser> completedCallback);
    LycamplusOperationAsyncTask asyncListUsers(LycamplusCompletedCallback<ObjectListing<LycamplusUser>> completedCallback);
    /**
     * Both scope and expire may be null. With both null, the stub answered an expiresIn of 3600.
     */
    LycamplusOperationAsyncTask asyncGetUserTokenById(String uuid, String scope, Integer expire, LycamplusCompletedCallback<TokenAssumeResponse> completedCallback);
    LycamplusOperationAsyncTask asyncCreateStream(LycamplusCompletedCallback<LycamplusStream> completedCallback);
    LycamplusOperationAsyncTask asyncCreateStream(LycamplusStream stream, LycamplusCompletedCallback<LycamplusStream> completedCallback);
    LycamplusOperationAsyncTask asyncFindStreamById(String streamId, LycamplusCompletedCallback<LycamplusStream> completedCallback);
    LycamplusOperationAsyncTask asyncListStreams(LycamplusCompletedCallback<ObjectListing<LycamplusStream>> completedCallback);
    LycamplusOperationAsyncTask asyncUpdateStream(LycamplusStream stream, LycamplusCompletedCallback<LycamplusStream> completedCallback);
    LycamplusOperationAsyncTask asyncDestroyStream(String streamId, LycamplusCompletedCallback<LycamplusResponse> completedCallback);
    /**
     * A stream with no streamId is created; a stream with one updates that same stream and keeps
     * its id.
     */
    LycamplusOperationAsyncTask asyncCreateOrUpdateStream(LycamplusStream stream, LycamplusCompletedCallback<LycamplusStream> completedCallback);
    LycamplusOperationAsyncTask asyncStartStream(String streamId, LycamplusCompletedCallback<LycamplusResponse> completedCallback);
    /**
     * A stream whose streamId is unset throws IllegalArgumentException.
     */
    LycamplusOperationAsyncTask asyncStartStream(LycamplusStream stream, LycamplusCompletedCallback<LycamplusResponse> completedCallback);
    LycamplusOperationAsyncTask asyncStopStream(String streamId, LycamplusCompletedCallback<LycamplusResponse> completedCallback);
    LycamplusOperationAsyncTask asyncPauseStream(String streamId, LycamplusCompletedCallback<LycamplusResponse> completedCallback);
    LycamplusOperationAsyncTask asyncResumeStream(String streamId, LycamplusCompletedCallback<LycamplusResponse> completedCallback);
    /**
     * An empty keyword throws. The request form carries its own paging and order.
     */
    LycamplusOperationAsyncTask asyncKeyWordQuery(String keyWord, LycamplusCompletedCallback<ObjectListing<LycamplusStream>> completedCallback);
    LycamplusOperationAsyncTask asyncKeyWordQuery(KeyWordRequest request, LycamplusCompletedCallback<ObjectListing<LycamplusStream>> completedCallback);
    LycamplusOperationAsyncTask asyncUserQuery(String username, LycamplusCompletedCallback<ObjectListing<LycamplusUser>> completedCallback);
    LycamplusOperationAsyncTask asyncUserQuery(UserRequest request, LycamplusCompletedCallback<ObjectListing<LycamplusUser>> completedCallback);
    /**
     * The arguments go in the same order as the LocationRequest constructor: lon, then lat, then
     * radius.
     */
    LycamplusOperationAsyncTask asyncLocationQuery(float lon, float lat, float radius, LycamplusCompletedCallback<ObjectListing<LycamplusStream>> completedCallback);
    LycamplusOperationAsyncTask asyncLocationQuery(LocationRequest request, LycamplusCompletedCallback<ObjectListing<LycamplusStream>> completedCallback);
}
