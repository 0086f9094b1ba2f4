package tv.torridex;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

import tv.torridex.callback.LycamplusCompletedCallback;
import tv.torridex.internal.HttpOperationException;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs one task of the client, as its caller does, and takes what its callback gets.
 */
class Outcome<T> implements LycamplusCompletedCallback<T> {

    /**
     * Written after value or error, so once a reader sees it true the result is visible too.
     */
    private volatile boolean done;
    private T value;
    private HttpOperationException error;

    @Override
    public void onSuccess(T t) {
        value = t;
        done = true;
    }

    @Override
    public void onFailure(HttpOperationException e) {
        error = e;
        done = true;
    }

    /** The callback is raw so that one lambda serves every call; T is what the caller expects. */
    static <T> T success(Function<LycamplusCompletedCallback, AsyncTask<String, ?, ?>> call) {
        Outcome<T> outcome = run(call);
        if (outcome.error != null) {
            fail(outcome.error.toString());
        }
        return outcome.value;
    }

    static HttpOperationException failure(Function<LycamplusCompletedCallback, AsyncTask<String, ?, ?>> call) {
        Outcome<Object> outcome = run(call);
        assertNotNull("the call should fail", outcome.error);
        return outcome.error;
    }

    private static <T> Outcome<T> run(Function<LycamplusCompletedCallback, AsyncTask<String, ?, ?>> call) {
        Outcome<T> outcome = new Outcome<T>();
        call.apply(outcome).execute();
        waitFor(() -> outcome.done);
        return outcome;
    }

    /** Runs the main looper, where the callbacks come, until done holds (10 s at most). */
    static void waitFor(BooleanSupplier done) {
        // The condition is checked before each sleep, so one that already holds returns at once;
        // each round sleeps so the background task can post, then idles the looper to deliver it.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the last round, whose idle may have finished the work.
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
