/*
 * Base for the plugin tests. Before each test it resets the cached broadcast manager, builds
 * MainActivity so Cordova loads the plugin from its config, looks up NativeImEasemob and signs
 * out. exec calls execute as the bridge does and returns a Reply that collects every result sent
 * to it. ok and error then wait for the next result while idling the main looper, so UI work the
 * plugin posts gets run.
 */
package org.apache.cordova;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.content.LocalBroadcastManager;

import com.user.expertLib.galreTor.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Supplier;

/** Starts the app as Android would and calls NativeImEasemob as Cordova's bridge does. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    protected MainActivity activity;
    protected CordovaPlugin plugin;

    @Before
    public void startApp() throws Exception {
        // each test has its own app: drop the broadcast manager that an earlier test's app made
        java.lang.reflect.Field shared = LocalBroadcastManager.class.getDeclaredField("mInstance");
        shared.setAccessible(true);
        shared.set(null, null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        plugin = activity.appView.getPluginManager().getPlugin("NativeImEasemob");
        // Every test starts signed out, whatever an earlier test left in the shared client.
        exec("logout", "[\"anyone\"]").ok();
    }

    protected Reply exec(String action, String args) throws JSONException {
        Reply reply = new Reply();
        // execute returns false for an action it does not handle, so this also catches a
        // misspelled action.
        assertTrue(plugin.execute(action, new JSONArray(args), reply));
        return reply;
    }

    /** Waits for what the plugin does on Cordova's threads: the first value that is not null. */
    protected static <T> T waitFor(Supplier<T> check) throws InterruptedException {
        // 500 tries 10 ms apart allow about five seconds before failing.
        for (int i = 0; i < 500; i++) {
            T value = check.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    protected static class Reply extends CallbackContext {
        private final BlockingQueue<PluginResult> results = new LinkedBlockingQueue<>();

        Reply() {
            // No web view is needed because sendPluginResult is overridden and never reaches it.
            super("test", null);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            // Results can arrive from any thread; the blocking queue hands them to await in order.
            results.add(result);
        }

        PluginResult await() throws InterruptedException {
            return waitFor(() -> {
                // Idling the main looper each round runs posted work that may send the result.
                shadowOf(getMainLooper()).idle();
                return results.poll();
            });
        }

        /** The answer's message as text, after checking that it is a success. */
        String ok() throws InterruptedException {
            return message(PluginResult.Status.OK);
        }

        String error() throws InterruptedException {
            return message(PluginResult.Status.ERROR);
        }

        private String message(PluginResult.Status status) throws InterruptedException {
            PluginResult result = await();
            // String answers come out unquoted; other types give their JSON encoding, which the
            // tests parse.
            String text = result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? result.getStrMessage() : result.getMessage();
            // The text is the failure message, so a wrong status shows what actually came back.
            assertEquals(text, status.ordinal(), result.getStatus());
            return text;
        }
    }
}
