/*
 * Runs the async client against a PlatformServer stub on the JVM. Each test gets a fresh stub and
 * a fresh client, so counts and listings start empty. Outcome.success and Outcome.failure take a
 * lambda that builds a task from a callback, and return the callback's result or its exception.
 * The tests cover login state, user and stream calls, the status changes, the searches, a bodiless
 * answer, and the argument checks that throw before any task exists.
 */
package tv.torridex;

import android.os.AsyncTask;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import tv.torridex.auth.AsyncCredentialsProvider;
import tv.torridex.callback.LycamplusCompletedCallback;
import tv.torridex.internal.HttpOperationException;
import tv.torridex.internal.LycamplusAsyncOperation;
import tv.torridex.internal.LycamplusAsyncTask;
import tv.torridex.comm.LycamplusQueryConfig.QueryOrder;
import tv.torridex.comm.LycamplusQueryConfig.QuerySort;
import tv.torridex.model.KeyWordReuqestBuilder;
import tv.torridex.model.LocationRequestBuilder;
import tv.torridex.model.LycamplusResponse;
import tv.torridex.model.LycamplusStream;
import tv.torridex.model.LycamplusUser;
import tv.torridex.model.LycamplusUserResponse;
import tv.torridex.model.ObjectListing;
import tv.torridex.model.TokenAssumeResponse;
import tv.torridex.model.UserRequest;
import tv.torridex.model.UserRequestBuilder;
import tv.torridex.stub.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static tv.torridex.Outcome.failure;
import static tv.torridex.Outcome.success;

/**
 * Robolectric supplies the android.os classes the client relies on, such as Handler, Looper and
 * AsyncTask, along with the log that ShadowLog reads.
 */
@RunWith(RobolectricTestRunner.class)
public class LycamplusAsyncClientTest {

    private PlatformServer server;
    private LycamplusAsyncClient client;

    @Before
    public void startServer() throws Exception {
        // A new stub for each test, so totals such as 2 users or 1 stream count only what that
        // test created.
        server = PlatformServer.start();
        client = new LycamplusAsyncClient("app-id", "app-secret");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static LycamplusUser user(String username, String password) {
        LycamplusUser user = new LycamplusUser();
        user.setUsername(username);
        user.setPassword(password);
        return user;
    }

    /**
     * Logs the shared client in as the new user, so the client's later private calls act as that
     * user. Returns the created user, uuid included.
     */
    private LycamplusUser createAndLogin(String username) {
        LycamplusUserResponse created = success(cb -> client.asyncCreateUser(user(username, "password1"), cb));
        String token = success(cb -> client.asyncLogin(username, "password1", cb));
        assertNotNull(token);
        return created.getUser();
    }

    /**
     * Creating a stream is a private call here, so each test that uses this helper logs in first.
     */
    private LycamplusStream stream(String title, String description, float lon, float lat) {
        LycamplusStream stream = new LycamplusStream();
        stream.setTitle(title);
        stream.setDescription(description);
        stream.setLon(lon);
        stream.setLat(lat);
        return success(cb -> client.asyncCreateStream(stream, cb));
    }

    @Test
    public void loginLetsPrivateCallsThroughUntilLogout() {
        success(cb -> client.asyncCreateUser(user("alice", "password1"), cb));
        // Nobody has logged in yet, so the current-user call has no user token and fails with a
        // message about the token.
        assertTrue(failure(cb -> client.asyncGetCurrentUser(cb)).getMessage().contains("token"));
        // A client that makes no public call: its private calls carry the user's token alone.
        LycamplusAsyncClient alice = new LycamplusAsyncClient("app-id", "app-secret");
        // The token endpoint's error body becomes the HttpOperationException message, which is how
        // invalid_grant reaches this assertion.
        assertTrue(failure(cb -> alice.asyncLogin("alice", "wrongpass", cb)).getMessage().contains("invalid_grant"));

        String token = success(cb -> alice.asyncLogin("alice", "password1", cb));
        assertNotNull(token);
        LycamplusUser me = success(cb -> alice.asyncGetCurrentUser(cb));
        assertEquals("alice", me.getUsername());

        LycamplusResponse out = success(cb -> alice.asynclogout(cb));
        assertTrue(out.isSuccess());
        // After logout the stored token is refused, so the same call now fails.
        assertTrue(failure(cb -> alice.asyncGetCurrentUser(cb)).getMessage().contains("invalid"));

        // An operation handed to the login can already be used from its onSuccess.
        LycamplusAsyncOperation later = new LycamplusAsyncOperation();
        // Builds the login task by hand, with a fresh provider and the operation later. Its
        // onSuccess executes later's call with cb, so success returns that call's user. The
        // assertion needs later to already be able to make private calls inside onSuccess.
        LycamplusUser again = success(cb -> new LycamplusAsyncTask(new AsyncCredentialsProvider("app-id", "app-secret"),
                "alice", "password1", new LycamplusCompletedCallback<String>() {
                    @Override
                    public void onSuccess(String token) {
                        later.asyncGetCurrentUser(cb).execute();
                    }

                    @Override
                    public void onFailure(HttpOperationException e) {
                        cb.onFailure(e);
                    }
                }, later));
        assertEquals("alice", again.getUsername());
    }

    @Test
    public void createUserWithFieldsOrGeneratedCredentials() {
        LycamplusUserResponse given = success(cb -> client.asyncCreateUser(user("bob", "password1"), cb));
        assertEquals("bob", given.getUser().getUsername());
        assertNotNull(given.getUser().getUuid());

        // The no-argument form makes up credentials. Logging in with them proves the returned
        // password is the real one.
        LycamplusUserResponse generated = success(cb -> client.asyncCreateUser(cb));
        String username = generated.getUser().getUsername();
        String password = generated.getUser().getPassword();
        assertNotNull(username);
        assertNotNull(success(cb -> client.asyncLogin(username, password, cb)));

        // A second user with the same name is refused, and the stub says the name is taken.
        assertTrue(failure(cb -> client.asyncCreateUser(user("bob", "password2"), cb)).getMessage().contains("taken"));
    }

    @Test
    public void updateCurrentUserIsKept() {
        LycamplusUser me = createAndLogin("carol");
        me.setDisplayName("Carol C.");
        // Nulled so the update sends no password; null fields are left out of the JSON.
        me.setPassword(null);
        LycamplusUser updated = success(cb -> client.asyncUpdateCurrentUser(me, cb));
        assertEquals("Carol C.", updated.getDisplayName());

        LycamplusUser current = success(cb -> client.asyncGetCurrentUser(cb));
        assertEquals("Carol C.", current.getDisplayName());
        assertEquals("carol", current.getUsername());
        // The display name sent in the update must not show up in any log line.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("Carol C.")));
    }

    @Test
    public void resetPasswordThenLoginTakesTheNewOne() {
        LycamplusUser me = createAndLogin("dave");
        LycamplusResponse reset = success(cb -> client.asyncResetPassWord(me.getUuid(), "newpass99", cb));
        assertTrue(reset.isSuccess());

        // After the reset the old password fails and the new one works.
        assertNotNull(failure(cb -> client.asyncLogin("dave", "password1", cb)));
        assertNotNull(success(cb -> client.asyncLogin("dave", "newpass99", cb)));
    }

    @Test
    public void findUserByIdAndListUsers() {
        LycamplusUser me = createAndLogin("erin");
        success(cb -> client.asyncCreateUser(user("frank", "password1"), cb));

        LycamplusUser found = success(cb -> client.asyncFindUserById(me.getUuid(), cb));
        assertEquals("erin", found.getUsername());
        // A lookup never returns the password.
        assertNull(found.getPassword());
        ObjectListing<LycamplusUser> all = success(cb -> client.asyncListUsers(cb));
        // Exactly erin and frank exist, because the stub is new for this test.
        assertEquals(2, all.getTotalItems());
        assertTrue(failure(cb -> client.asyncFindUserById("missing", cb)).getMessage().contains("no such id"));
    }

    @Test
    public void userTokenByIdTakesScopeAndDuration() {
        LycamplusUser me = createAndLogin("gina");
        TokenAssumeResponse token = success(cb -> client.asyncGetUserTokenById(me.getUuid(), "read", 60, cb));
        assertNotNull(token.getAccessToken());
        assertEquals("read", token.getScope());
        assertEquals(Integer.valueOf(60), token.getExpiresIn());

        TokenAssumeResponse plain = success(cb -> client.asyncGetUserTokenById(me.getUuid(), null, null, cb));
        // With scope and expire both null, the stub picks 3600.
        assertEquals(Integer.valueOf(3600), plain.getExpiresIn());
    }

    @Test
    public void createFindAndListStreams() {
        createAndLogin("hank");
        LycamplusStream given = stream("morning show", "news", 1, 2);
        // A created stream starts as ready. The no-argument form makes one titled untitled.
        assertEquals("ready", given.getStatus());
        LycamplusStream plain = success(cb -> client.asyncCreateStream(cb));
        assertEquals("untitled", plain.getTitle());

        LycamplusStream found = success(cb -> client.asyncFindStreamById(given.getStreamId(), cb));
        assertEquals("morning show", found.getTitle());
        // lat is a boxed Float, so the expected value is boxed too for assertEquals(Object,
        // Object).
        assertEquals(Float.valueOf(2), found.getLat());
        ObjectListing<LycamplusStream> all = success(cb -> client.asyncListStreams(cb));
        assertEquals(2, all.getTotalItems());
    }

    @Test
    public void updateDestroyAndCreateOrUpdateRoutesByStreamId() {
        createAndLogin("iris");
        LycamplusStream fresh = new LycamplusStream();
        fresh.setTitle("first");
        // fresh has no streamId, so this call creates the stream and an id comes back.
        LycamplusStream created = success(cb -> client.asyncCreateOrUpdateStream(fresh, cb));
        assertNotNull(created.getStreamId());

        created.setTitle("second");
        // Now the id is set, so the same call updates instead of creating.
        LycamplusStream updated = success(cb -> client.asyncCreateOrUpdateStream(created, cb));
        assertEquals(created.getStreamId(), updated.getStreamId());
        assertEquals("second", updated.getTitle());

        updated.setDescription("third");
        LycamplusStream again = success(cb -> client.asyncUpdateStream(updated, cb));
        assertEquals("third", again.getDescription());
        ObjectListing<LycamplusStream> all = success(cb -> client.asyncListStreams(cb));
        // One stream, not two, shows the second createOrUpdate did not create.
        assertEquals(1, all.getTotalItems());

        LycamplusResponse destroyed = success(cb -> client.asyncDestroyStream(again.getStreamId(), cb));
        assertTrue(destroyed.isSuccess());
        // Once destroyed, the id is no longer found.
        assertNotNull(failure(cb -> client.asyncFindStreamById(again.getStreamId(), cb)));
    }

    @Test
    public void bodylessAnswerReachesTheCallback() throws Exception {
        // Stops the stub and binds a bare HttpServer to the port from the torridex.apiurl system
        // property, so the client reaches it without changes.
        server.stop();
        HttpServer bodyless = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                URI.create(System.getProperty("torridex.apiurl")).getPort()), 0);
        bodyless.createContext("/", exchange -> {
            // A length of -1 means the 204 answer has no body at all.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        bodyless.start();
        try {
            // The bodiless answer still reaches onSuccess, with a null response.
            assertNull(success(cb -> client.asyncDestroyStream("any", cb)));
        } finally {
            bodyless.stop(0);
            // Restarted in finally so that @After's stop has a running stub to stop, even if the
            // assertion failed.
            server = PlatformServer.start();
        }
    }

    @Test
    public void startStopPauseResumeChangeTheStatus() {
        createAndLogin("jack");
        LycamplusStream stream = stream("match", null, 0, 0);
        String id = stream.getStreamId();
        // Start is called with the stream object and the rest with the id. statusAfter reads the
        // status back after each one.
        assertEquals("live", statusAfter(cb -> client.asyncStartStream(stream, cb), id));
        assertEquals("paused", statusAfter(cb -> client.asyncPauseStream(id, cb), id));
        assertEquals("live", statusAfter(cb -> client.asyncResumeStream(id, cb), id));
        assertEquals("stopped", statusAfter(cb -> client.asyncStopStream(id, cb), id));
    }

    /**
     * The raw callback type lets one helper take any of the four calls. It checks the success
     * flag, then looks the stream up again.
     */
    private String statusAfter(Function<LycamplusCompletedCallback, AsyncTask<String, ?, ?>> call, String streamId) {
        LycamplusResponse response = success(call);
        assertTrue(response.isSuccess());
        LycamplusStream stream = success(cb -> client.asyncFindStreamById(streamId, cb));
        return stream.getStatus();
    }

    @Test
    public void searchesPlainAndThroughBuilders() {
        // Two of the three usernames contain test, and kate-test is created before test-leo.
        createAndLogin("kate-test");
        createAndLogin("test-leo");
        createAndLogin("mia");
        LycamplusStream a = stream("chess open", "a", 100.0f, 30.0f);
        LycamplusStream b = stream("river", "chess talk", 100.05f, 30.0f);
        LycamplusStream c = stream("chess far", "c", 10.0f, 30.0f);
        // A client that never logs in, so each search is a public call carrying the app token.
        LycamplusAsyncClient anonymous = new LycamplusAsyncClient("app-id", "app-secret");

        // With the default created/desc order, newest comes first: c, b, a.
        ObjectListing<LycamplusStream> byWord = success(cb -> anonymous.asyncKeyWordQuery("chess", cb));
        assertEquals(List.of(c.getStreamId(), b.getStreamId(), a.getStreamId()), ids(byWord));
        // Sorted by description ascending, the matches run a (a), c (c), then chess talk (b). With
        // 2 per page, page 2 holds only b, while totalItems still counts all 3.
        ObjectListing<LycamplusStream> page2 = success(cb -> anonymous.asyncKeyWordQuery(new KeyWordReuqestBuilder()
                .keyword("chess").resultPerPage(2).page(2).sort(QuerySort.SORT_DESCRIPTION).order(QueryOrder.ASC).build(), cb));
        assertEquals(3, page2.getTotalItems());
        assertEquals(List.of(b.getStreamId()), ids(page2));

        ObjectListing<LycamplusUser> users = success(cb -> anonymous.asyncUserQuery("test", cb));
        assertEquals(2, users.getTotalItems());
        // Default order is newest first, and test-leo was created after kate-test.
        assertEquals("test-leo", users.getItems().get(0).getUsername());
        ObjectListing<LycamplusUser> firstUser = success(cb -> anonymous.asyncUserQuery(new UserRequestBuilder()
                .username("test").resultPerPage(1).page(1).sort(QuerySort.SORT_CREATED).order(QueryOrder.ASC).build(), cb));
        // Ascending by creation with 1 per page, page 1 is the older user.
        assertEquals("kate-test", firstUser.getItems().get(0).getUsername());
        assertEquals(1, firstUser.getItems().size());

        // b is 0.05 degrees of longitude east of the centre, about 5 km at latitude 30, so it
        // falls inside radius 10 along with a. c is 90 degrees away. Newest first puts b before a.
        ObjectListing<LycamplusStream> near = success(cb -> anonymous.asyncLocationQuery(100.0f, 30.0f, 10, cb));
        assertEquals(List.of(b.getStreamId(), a.getStreamId()), ids(near));
        ObjectListing<LycamplusStream> far = success(cb -> anonymous.asyncLocationQuery(
                new LocationRequestBuilder().lat(30).lon(10).radius(50).order(QueryOrder.ASC).build(), cb));
        assertEquals(List.of(c.getStreamId()), ids(far));

        // page 0 passes through the builder unchecked and comes back from the server as a failure
        // on the callback, not as a thrown exception.
        assertTrue(failure(cb -> anonymous.asyncKeyWordQuery(new KeyWordReuqestBuilder().page(0).keyword("x").build(), cb))
                .getMessage().contains("positive"));
    }

    /**
     * Keeps the listing's order so that the assertions check the ordering as well as the
     * membership.
     */
    private static List<String> ids(ObjectListing<LycamplusStream> listing) {
        List<String> ids = new ArrayList<String>();
        for (LycamplusStream stream : listing.getItems()) {
            ids.add(stream.getStreamId());
        }
        return ids;
    }

    @Test
    public void argumentChecksFailBeforeAnyRequest() {
        // Each bad argument throws from the call itself, before any task exists, so the Outcome
        // callbacks never run.
        assertThrows(IllegalArgumentException.class, () -> client.asyncCreateUser(null, new Outcome<>()));
        assertThrows(IllegalArgumentException.class, () -> client.asyncCreateUser(user("x", "short12"), new Outcome<>()));
        // The returned task is never executed, so no request is sent. The call only proves that 8
        // characters pass the check that rejected 7.
        assertNotNull(client.asyncCreateUser(user("x", "eight888"), new Outcome<>()));
        assertThrows(IllegalArgumentException.class, () -> client.asyncResetPassWord("id", "seventeen-letters", new Outcome<>()));
        // 16 characters pass where 17 fail, which marks the upper bound for a reset password.
        assertNotNull(client.asyncResetPassWord("id", "sixteen-letters!", new Outcome<>()));
        assertThrows(IllegalArgumentException.class, () -> client.asyncResetPassWord("", "password1", new Outcome<>()));
        assertThrows(IllegalArgumentException.class, () -> client.asyncUpdateCurrentUser(new LycamplusUser(), new Outcome<>()));
        assertThrows(IllegalArgumentException.class, () -> client.asyncFindStreamById("", new Outcome<>()));
        assertThrows(IllegalArgumentException.class, () -> client.asyncUpdateStream(null, new Outcome<>()));
        assertThrows(IllegalArgumentException.class, () -> client.asyncCreateOrUpdateStream(null, new Outcome<>()));
        // A stream with no streamId cannot be started.
        assertThrows(IllegalArgumentException.class, () -> client.asyncStartStream(new LycamplusStream(), new Outcome<>()));
        assertThrows(IllegalArgumentException.class, () -> client.asyncKeyWordQuery("", new Outcome<>()));
        // The cast picks the UserRequest overload, so the null reaches the request-object form.
        assertThrows(IllegalArgumentException.class, () -> client.asyncUserQuery((UserRequest) null, new Outcome<>()));
    }
}
