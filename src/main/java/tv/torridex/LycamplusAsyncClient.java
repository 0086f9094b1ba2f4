/*
 * Wraps the platform's user, stream and search calls as tasks that report their result or failure
 * to a caller-supplied callback. Methods that take ids, users or streams check them with the
 * CodingUtils helpers first, then hand them and the callback to one shared LycamplusAsyncOperation
 * and return the task it builds. Login is the exception: it constructs a LycamplusAsyncTask here.
 * The constructor builds the credentials provider from the app id and secret and installs it on
 * the operation object, so the login task and every other operation reference that one provider.
 * Convenience overloads (plain keyword, username, coordinates, stream object) build a request or
 * extract an id and funnel into the request-based or id-based methods.
 */
package tv.torridex;

import tv.torridex.auth.AsyncCredentialsProvider;
import tv.torridex.auth.CredentialsProvider;
import tv.torridex.callback.LycamplusCompletedCallback;
import tv.torridex.comm.LycamplusConfig;
import tv.torridex.internal.LycamplusAsyncOperation;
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

import static tv.torridex.utils.CodingUtils.assertParameterInRange;
import static tv.torridex.utils.CodingUtils.assertParameterNotNull;
import static tv.torridex.utils.CodingUtils.assertStringNotNullOrEmpty;
import static tv.torridex.utils.CodingUtils.checkParamIsNullOrEmpty;

/**
 * Lycamplus Open Platform Async client for invoking the
 * Lycamplus Open Platform Async services. Each call returns a task that reports
 * its result or failure to the given callback.
 */
public class LycamplusAsyncClient implements LycamplusAsync {
    /**
     * Built once in the constructor and never replaced; the same instance is installed on
     * asyncOperation and handed to every login task.
     */
    private CredentialsProvider asyncCredentialsProvider;
    /**
     * The single operation object that every call except login delegates to; it carries the
     * provider set in the constructor.
     */
    private LycamplusAsyncOperation asyncOperation;

    /**
     * The app id and secret go straight to AsyncCredentialsProvider with no check here, and the
     * provider is attached before the constructor returns, so no method can reach asyncOperation
     * without it.
     */
    public LycamplusAsyncClient(String appId, String appSecret) {
        asyncCredentialsProvider = new AsyncCredentialsProvider(appId, appSecret);
        asyncOperation = new LycamplusAsyncOperation();
        asyncOperation.setCredentialsProvider(asyncCredentialsProvider);
    }


    /**
     * Unlike the other methods, the task is built here rather than by asyncOperation, and it
     * receives both the shared provider and the shared operation; nothing runs until the caller
     * starts the returned task.
     */
    @Override
    public LycamplusAsyncTask asyncLogin(String username, String password, LycamplusCompletedCallback<String> completedCallback){
        return new LycamplusAsyncTask(asyncCredentialsProvider, username, password, completedCallback, asyncOperation);
    }

    @Override
    public LycamplusOperationAsyncTask asynclogout(LycamplusCompletedCallback<LycamplusResponse> completedCallback) {
        return asyncOperation.asynclogout(completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncCreateUser(LycamplusCompletedCallback<LycamplusUserResponse> completedCallback) {
        // The no-argument form passes a null user to the operation, so it skips the password
        // length check done by the overload below.
        return asyncOperation.asyncCreateUser(null, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncCreateUser(LycamplusUser user, LycamplusCompletedCallback<LycamplusUserResponse> completedCallback) {
        // Password validation is optional here: a null or empty password is passed on unchecked,
        // while a present one must have a length inside PASSWORD_LOWER..PASSWORD_UPPER for the
        // range assert to pass.
        assertParameterNotNull(user, "user");
        String pwd = user.getPassword();
        // The emptiness test must come first, because calling pwd.length() on a null password
        // would throw before the range check could report it.
        if(!checkParamIsNullOrEmpty(pwd)) {
            assertParameterInRange(pwd.length(), "password", LycamplusConfig.PASSWORD_LOWER, LycamplusConfig.PASSWORD_UPPER);
        }
        return asyncOperation.asyncCreateUser(user, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncUpdateCurrentUser(LycamplusUser user, LycamplusCompletedCallback<LycamplusUser> completedCallback) {
        assertParameterNotNull(user, "user");
        // Besides being non-null, the user must carry a uuid; other fields are not inspected here.
        assertParameterNotNull(user.getUuid(), "User's uuid");
        return asyncOperation.asyncUpdateCurrentUser(user, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncGetCurrentUser(LycamplusCompletedCallback<LycamplusUser> completedCallback) {
        return asyncOperation.asyncGetCurrentUser(completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncResetPassWord(String uuid, String password, LycamplusCompletedCallback<LycamplusResponse> completedCallback) {
        assertStringNotNullOrEmpty(uuid, "uuid");
        // Unlike account creation, a password is mandatory for a reset, and it is checked for null
        // or empty before its length is read on the next line.
        assertStringNotNullOrEmpty(password, "password");
        assertParameterInRange(password.length(), "password", LycamplusConfig.PASSWORD_LOWER, LycamplusConfig.PASSWORD_UPPER);
        return asyncOperation.asyncResetPassWord(uuid, password, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncFindUserById(String uuid, LycamplusCompletedCallback<LycamplusUser> completedCallback) {
        assertStringNotNullOrEmpty(uuid, "uuid");
        return asyncOperation.asyncFindUserById(uuid, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncListUsers(LycamplusCompletedCallback<ObjectListing<LycamplusUser>> completedCallback) {
        return asyncOperation.asyncListUsers(completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncGetUserTokenById(String uuid, String scope, Integer expire, LycamplusCompletedCallback<TokenAssumeResponse> completedCallback) {
        // Only the uuid is checked; scope and the boxed expire value, which may be null, are
        // forwarded as given.
        assertStringNotNullOrEmpty(uuid, "uuid");
        return asyncOperation.asyncGetUserTokenById(uuid, scope, expire, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncCreateStream(LycamplusCompletedCallback<LycamplusStream> completedCallback) {
        // Passes a null stream, the same value the overload below forwards if its caller passes
        // null, since that overload does no check of its own.
        return asyncOperation.asyncCreateStream(null, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncCreateStream(LycamplusStream stream,LycamplusCompletedCallback<LycamplusStream> completedCallback) {
        return asyncOperation.asyncCreateStream(stream, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncFindStreamById(String streamId, LycamplusCompletedCallback<LycamplusStream> completedCallback) {
        assertStringNotNullOrEmpty(streamId, "streamId");
        return asyncOperation.asyncFindStreamById(streamId, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncListStreams(LycamplusCompletedCallback<ObjectListing<LycamplusStream>> completedCallback) {
        return asyncOperation.asyncListStreams(completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncUpdateStream(LycamplusStream stream, LycamplusCompletedCallback<LycamplusStream> completedCallback) {
        assertParameterNotNull(stream, "stream");
        return asyncOperation.asyncUpdateStream(stream, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncDestroyStream(String streamId, LycamplusCompletedCallback<LycamplusResponse> completedCallback) {
        assertStringNotNullOrEmpty(streamId, "streamId");
        return asyncOperation.asyncDestroyStream(streamId, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncCreateOrUpdateStream(LycamplusStream stream, LycamplusCompletedCallback<LycamplusStream> completedCallback) {
        assertParameterNotNull(stream, "stream");
        // Chooses the operation from the stream id: a stream with a null or empty id is created,
        // while one with id "abc" goes through asyncUpdateStream, which checks the stream again
        // before delegating.
        return  checkParamIsNullOrEmpty(stream.getStreamId()) ?
                asyncCreateStream(stream,completedCallback) :
                asyncUpdateStream(stream, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncStartStream(String streamId, LycamplusCompletedCallback<LycamplusResponse> completedCallback) {
        assertStringNotNullOrEmpty(streamId, "streamId");
        return asyncOperation.asyncStartStream(streamId, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncStartStream(LycamplusStream stream, LycamplusCompletedCallback<LycamplusResponse> completedCallback) {
        // The stream object is only a carrier for its id; after both checks the request is
        // identical to the id-based overload above.
        assertParameterNotNull(stream,"stream");
        String streamId = stream.getStreamId();
        assertStringNotNullOrEmpty(streamId, "streamId");
        return asyncOperation.asyncStartStream(streamId, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncStopStream(String streamId, LycamplusCompletedCallback<LycamplusResponse> completedCallback) {
        assertStringNotNullOrEmpty(streamId, "streamId");
        return asyncOperation.asyncStopStream(streamId, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncPauseStream(String streamId, LycamplusCompletedCallback<LycamplusResponse> completedCallback) {
        assertStringNotNullOrEmpty(streamId, "streamId");
        return asyncOperation.asyncPauseStream(streamId, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncResumeStream(String streamId, LycamplusCompletedCallback<LycamplusResponse> completedCallback) {
        assertStringNotNullOrEmpty(streamId, "streamId");
        return asyncOperation.asyncResumeStream(streamId, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncKeyWordQuery(String keyWord, LycamplusCompletedCallback<ObjectListing<LycamplusStream>> completedCallback) {
        assertStringNotNullOrEmpty(keyWord, "keyWord");
        // Wraps the keyword in a KeyWordRequest carrying only that value, so paging, sort and
        // order are left to whatever that request's constructor sets.
        return asyncKeyWordQuery(new KeyWordRequest(keyWord), completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncKeyWordQuery(KeyWordRequest request, LycamplusCompletedCallback<ObjectListing<LycamplusStream>> completedCallback) {
        return asyncOperation.asyncKeyWordQuery(request, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncUserQuery(String username, LycamplusCompletedCallback<ObjectListing<LycamplusUser>> completedCallback) {
        assertStringNotNullOrEmpty(username, "username");
        // Same pattern as the keyword search: only the username is set, and the request overload
        // then checks the new request for null before delegating.
        return asyncUserQuery(new UserRequest(username), completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncUserQuery(UserRequest request, LycamplusCompletedCallback<ObjectListing<LycamplusUser>> completedCallback) {
        assertParameterNotNull(request, "request");
        return asyncOperation.asyncUserQuery(request, completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncLocationQuery(float lon, float lat, float radius, LycamplusCompletedCallback<ObjectListing<LycamplusStream>> completedCallback) {
        // Argument order is longitude, latitude, radius, matching the LocationRequest constructor;
        // no range check is applied to any of them.
        return asyncLocationQuery(new LocationRequest(lon, lat, radius), completedCallback);
    }

    @Override
    public LycamplusOperationAsyncTask asyncLocationQuery(LocationRequest request, LycamplusCompletedCallback<ObjectListing<LycamplusStream>> completedCallback) {
        return asyncOperation.asyncLocationQuery(request, completedCallback);
    }
}
