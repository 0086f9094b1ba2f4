/*
 * SearchActivity runs under Robolectric against a PlatformServer, which start() opens before each
 * test and stop() closes after it, so users and streams seeded in one test do not reach the next.
 * A test seeds data through LycamplusAsyncClient and waits on each call with Outcome.success. It
 * then clicks buttons through press() and checks the text the activity leaves in its text view.
 */
package tv.torridex;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.torridex.model.LycamplusStream;
import tv.torridex.model.LycamplusUser;
import tv.torridex.stub.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tv.torridex.Outcome.success;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private PlatformServer server;
    private SearchActivity activity;

    @Before
    public void start() throws Exception {
        // When an earlier test has set torridex.apiurl, start() binds that same port again, so the
        // previous server has to be stopped first, as stop() does.
        server = PlatformServer.start();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Clicks the button, then runs the main looper through Outcome.waitFor until the text view no
     * longer reads "loading....", failing after about 10 s; getText() gives a CharSequence, hence
     * contentEquals.
     */
    private String press(int button) {
        TextView text = activity.findViewById(R.id.textView);
        activity.findViewById(button).performClick();
        Outcome.waitFor(() -> !"loading....".contentEquals(text.getText()));
        return text.getText().toString();
    }

    @Test
    public void initThenKeywordSearchShowsTheMatchingStream() {
        LycamplusAsyncClient client = new LycamplusAsyncClient("app", "secret");
        LycamplusUser user = new LycamplusUser();
        user.setUsername("host");
        user.setPassword("password1");
        // The server answers POST streams only for a user's token (403 for the app's), so the user
        // is created and logged in before the stream is created.
        success(cb -> client.asyncCreateUser(user, cb));
        success(cb -> client.asyncLogin("host", "password1", cb));
        LycamplusStream stream = new LycamplusStream();
        // This title has to match the search that button1 starts: the assertion below expects
        // exactly one match, and it must be this stream's id.
        stream.setTitle("国服第一 final");
        LycamplusStream created = success(cb -> client.asyncCreateStream(stream, cb));

        assertEquals("init over", press(R.id.button7));
        String shown = press(R.id.button1);
        assertTrue(shown, shown.contains(created.getStreamId()) && shown.contains("\"totalItems\":1"));
    }

    @Test
    public void failedSearchShowsTheErrorText() {
        assertEquals("press init first", press(R.id.button1));
        // Nulling the field keeps stop() from stopping the server a second time. Later requests
        // then find nothing listening.
        server.stop();
        server = null;
        // Init is pressed so that the next search gets past the "press init first" text seen
        // above; its own result is not checked.
        press(R.id.button7);
        assertTrue(press(R.id.button5).startsWith("tv.torridex.internal.HttpOperationException"));
    }
}
