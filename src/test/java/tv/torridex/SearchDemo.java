/*
 * Seeds a user and seven streams through LycamplusAsyncClient, then presses each button of
 * SearchActivity in turn and prints its label and the text it leaves. It sets no expectations; a
 * failure comes only from a seeding call or a timeout in Outcome.waitFor. main() runs the class
 * through JUnitCore so that RobolectricTestRunner still provides Android, and exits with 1 if
 * anything failed.
 */
package tv.torridex;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.torridex.model.LycamplusStream;
import tv.torridex.model.LycamplusUser;
import tv.torridex.stub.PlatformServer;

import static tv.torridex.Outcome.success;

/**
 * The start: puts a user and a few streams into the stand-in server through the library, then
 * presses each button of SearchActivity and prints what its text view shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDemo {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(SearchDemo.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        PlatformServer server = PlatformServer.start();

        LycamplusAsyncClient client = new LycamplusAsyncClient("demo-app", "demo-secret");
        LycamplusUser user = new LycamplusUser();
        user.setUsername("tester");
        user.setPassword("secret123");
        success(cb -> client.asyncCreateUser(user, cb));
        success(cb -> client.asyncLogin("tester", "secret123", cb));
        // Seven streams split into two groups by parity. An even i is placed near lon 10 (i=2
        // gives 10.02) and an odd i near lon 100 (i=3 gives 100.03), all at lat 30. Ninety degrees
        // of longitude therefore lie between the groups, so a location search around one group
        // cannot reach the other.
        for (int i = 1; i <= 7; i++) {
            LycamplusStream stream = new LycamplusStream();
            stream.setTitle("国服第一111 #" + i);
            stream.setDescription(i % 2 == 0 ? "near lon 10, lat 30" : "near lon 100, lat 30");
            // 100f forces float division, so the offsets stay distinct (i=7 gives 100.07) instead
            // of truncating to 0.
            stream.setLon(i % 2 == 0 ? 10 + i / 100f : 100 + i / 100f);
            stream.setLat(30f);
            success(cb -> client.asyncCreateStream(stream, cb));
        }

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.textView);
        // button7 comes first: before init, the other buttons only show "press init first", as
        // SearchActivityTest checks.
        for (int id : new int[] {R.id.button7, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6}) {
            Button button = activity.findViewById(id);
            button.performClick();
            Outcome.waitFor(() -> !"loading....".contentEquals(text.getText()));
            System.out.println(button.getText() + ": " + text.getText());
        }
        // Stopping the server frees the port named in torridex.apiurl.
        server.stop();
    }
}
