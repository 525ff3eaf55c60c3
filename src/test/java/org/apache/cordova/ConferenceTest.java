/*
 * Tests the conference actions. startConferenceCall must open the conference screen and answer
 * with the new conference id, and joinConferenceCall must open it for an existing id and show the
 * inviter. Errors must answer or toast as the screen finishes. DemoHelper starts the screen from
 * the application context, so openedScreen reads the intent from the application's shadow, not
 * from MainActivity's.
 */
package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galreTor.plugin.easemob.im.conference.ConferenceActivity;
import com.hyphenate.chat.EMConferenceManager;
import com.user.expertLib.galreTor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** startConferenceCall and joinConferenceCall through the conference screen. */
public class ConferenceTest extends PluginTestBase {
    /** Builds the conference screen from the intent that DemoHelper started, once the package manager resolves it. */
    private Activity openedScreen() throws Exception {
        // The intent was started from the application context, so it is recorded on the
        // application's shadow.
        Intent intent = waitFor(shadowOf(RuntimeEnvironment.getApplication())::getNextStartedActivity);
        assertEquals(ConferenceActivity.class.getName(),
                activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // setup runs onCreate, which creates or joins at once.
        return Robolectric.buildActivity(ConferenceActivity.class, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void startThenJoinConference() throws Exception {
        exec("login", "[\"alice\",\"pw\"]").ok();
        exec("setOutUsersInfo", "[[{username:'bob',userNickName:'Bob'},{username:'carol',userNickName:'Carol'}]]").ok();
        // a call screen that is open across the start keeps its own answer
        Reply call = exec("sendVoiceCall", "[\"alice\",\"bob\",\"Bob\",\"\",false]");
        // The call screen is requested for result and also recorded as an ordinary started
        // activity; taking it here leaves only the conference intent for openedScreen.
        Intent callScreen = waitFor(shadowOf(activity)::getNextStartedActivityForResult).intent;
        assertEquals(callScreen, shadowOf(activity).getNextStartedActivity());
        Reply reply = exec("startConferenceCall", "[[\"bob\",\"carol\"]]");
        Activity screen = openedScreen();
        // The screen's create callback sends the start outcome by broadcast, so the answer is read
        // once the screen is built.
        JSONObject started = new JSONObject(reply.ok());
        // Finishing the earlier call screen only now checks that the start did not take over its
        // pending answer.
        shadowOf(activity).receiveResult(callScreen, Activity.RESULT_OK, null);
        assertFalse(new JSONObject(call.ok()).getBoolean("cancel"));
        assertTrue(started.getBoolean("success"));
        assertEquals(0, started.getInt("code"));
        String confId = started.getString("confid");
        assertEquals("会议 " + confId, text(screen, R.id.conference_id));
        // alice has no record and stays alice; bob and carol map to their stored nicknames.
        assertEquals("alice、Bob、Carol", text(screen, R.id.conference_members));
        screen.findViewById(R.id.conference_hang_up).performClick();
        assertTrue(screen.isFinishing());

        exec("logout", "[\"alice\"]").ok();
        exec("login", "[\"dave\",\"pw\"]").ok();
        // Empty password, and ext in the shape the creating side writes.
        JSONArray join = new JSONArray().put(confId).put("").put("{\"inviter\":\"alice\"}");
        assertTrue(new JSONObject(exec("joinConferenceCall", join.toString()).ok()).getBoolean("success"));
        screen = openedScreen();
        assertEquals("会议 " + confId + "（alice 邀请）", text(screen, R.id.conference_id));
        // The list shows alice gone after her hang-up and dave after Bob and Carol.
        assertEquals("Bob、Carol、dave", text(screen, R.id.conference_members));
    }

    @Test
    public void conferenceErrors() throws Exception {
        // Nobody is signed in, so creation fails with NOT_SIGNED_IN and the screen finishes
        // itself.
        Reply reply = exec("startConferenceCall", "[[\"bob\"]]");
        Activity screen = openedScreen();
        JSONObject refused = new JSONObject(reply.error());
        assertFalse(refused.getBoolean("success"));
        assertEquals(EMConferenceManager.NOT_SIGNED_IN, refused.getInt("code"));
        assertTrue(screen.isFinishing());

        // An empty id is refused before any screen opens.
        assertEquals("加入多人视频会议时会议id不能为空！", exec("joinConferenceCall", "[\"\",\"\",\"{}\"]").error());
        // An ext that is not JSON is refused as well.
        assertEquals("加入多人视频会议信息时传入了无效的扩展参数！", exec("joinConferenceCall", "[\"1\",\"\",\"\"]").error());
        exec("login", "[\"alice\",\"pw\"]").ok();
        exec("joinConferenceCall", "[\"unknown\",\"\",\"{}\"]").ok();
        // A failed join finishes the screen and shows the manager's message as a toast.
        assertTrue(openedScreen().isFinishing());
        assertEquals("no such conference", ShadowToast.getTextOfLatestToast());
    }
}
