/*
 * Tests sendVoiceCall and sendVideoCall end to end. open runs the action, takes the screen it
 * requested for result and builds it; close feeds that screen's result code back so the pending
 * Reply completes. The call manager is the one EMClient holds, so its state is read directly to
 * see what the screen placed, answered or ended. Each test first ends any leftover call and signs
 * alice in, because placing a call needs a signed-in user.
 */
package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galreTor.plugin.easemob.im.NativeImEasemob;
import com.galreTor.plugin.easemob.im.ui.VideoCallActivity;
import com.galreTor.plugin.easemob.im.ui.VoiceCallActivity;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMClient;
import com.user.expertLib.galreTor.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** sendVoiceCall and sendVideoCall through their call screens. */
public class CallTest extends PluginTestBase {
    /**
     * Arguments in order: current user, callee, callee nickname, a fourth string left empty in
     * these tests, and the incoming flag.
     */
    private static final String VOICE_TO_BOB = "[\"alice\",\"bob\",\"Bob\",\"\",false]";
    /**
     * The same manager the screens use, since EMClient keeps a single instance.
     */
    private final EMCallManager calls = EMClient.getInstance().callManager();
    private Reply reply;
    private IntentForResult request;

    @Before
    public void signIn() throws Exception {
        // Ends any call an earlier test left, since the manager outlives each test's app.
        calls.endCall();
        exec("login", "[\"alice\",\"pw\"]").ok();
    }

    /** Runs the action, waits for the screen it opens for result, and builds that screen. */
    private ActivityController<? extends Activity> open(String action, String args, Class<? extends Activity> screen)
            throws Exception {
        reply = exec(action, args);
        // The screen is started away from the test thread, so the request is polled for.
        request = waitFor(shadowOf(activity)::getNextStartedActivityForResult);
        assertEquals(NativeImEasemob.REQUEST_CODE, request.requestCode);
        // Resolving the intent shows that the manifest maps it to the expected screen class.
        assertEquals(screen.getName(), activity.getPackageManager().resolveActivity(request.intent, 0).activityInfo.name);
        // The screen gets a copy, so request.intent, which close uses to match the result, is not
        // the screen's own intent object.
        return Robolectric.buildActivity(screen, new Intent(request.intent)).setup();
    }

    /** Hands the closed screen's result back to MainActivity, as Android does, and reads the answer. */
    private JSONObject close(Activity screen) throws Exception {
        assertTrue(screen.isFinishing());
        // receiveResult matches the pending request by its intent and delivers the screen's code
        // to MainActivity.
        shadowOf(activity).receiveResult(request.intent, shadowOf(screen).getResultCode(), null);
        // The action answers only once that result is delivered.
        return new JSONObject(reply.ok());
    }

    private static String shownName(Activity screen) {
        return ((TextView) screen.findViewById(R.id.call_name)).getText().toString();
    }

    @Test
    public void voiceCallHangUpAndBack() throws Exception {
        // Outgoing voice call: the given nickname is shown, and the peer is the callee.
        Activity screen = open("sendVoiceCall", VOICE_TO_BOB, VoiceCallActivity.class).get();
        assertEquals("Bob", shownName(screen));
        assertEquals("bob", calls.getPeer());
        assertFalse(calls.isVideoCall());
        screen.findViewById(R.id.call_hang_up).performClick();
        // Hang-up has already ended the call before the result is read.
        assertEquals(EMCallManager.CallState.IDLE, calls.getCallState());
        JSONObject done = close(screen);
        assertEquals("调用完成", done.getString("result"));
        assertFalse(done.getBoolean("cancel"));

        ActivityController<? extends Activity> second = open("sendVoiceCall", VOICE_TO_BOB, VoiceCallActivity.class);
        // another action while the screen is open keeps its own answer
        exec("setOneOutUserInfo", "[{username:'carol'}]").ok();
        // Back leaves RESULT_CANCELED, and destroying the screen ends the call through onDestroy.
        second.get().onBackPressed();
        second.pause().stop().destroy();
        assertEquals(EMCallManager.CallState.IDLE, calls.getCallState());
        // The cancel answer still reaches this second reply, though another action answered in
        // between.
        done = close(second.get());
        assertEquals("取消", done.getString("result"));
        assertTrue(done.getBoolean("cancel"));
    }

    @Test
    public void videoCallShowsTheStoredNickname() throws Exception {
        // The nickname argument is empty, so the screen falls back to the stored nickname.
        exec("setOneOutUserInfo", "[{username:'bob',userNickName:'Bobby'}]").ok();
        Activity screen = open("sendVideoCall", "[\"alice\",\"bob\",\"\",\"\",false]", VideoCallActivity.class).get();
        assertEquals("Bobby", shownName(screen));
        assertEquals("bob", calls.getPeer());
        assertTrue(calls.isVideoCall());
        screen.findViewById(R.id.call_hang_up).performClick();
        assertFalse(close(screen).getBoolean("cancel"));
    }

    @Test
    public void incomingCallIsAnsweredOnTheScreen() throws Exception {
        Activity screen = open("sendVoiceCall", "[\"alice\",\"bob\",\"Bob\",\"\",true]", VoiceCallActivity.class).get();
        View answer = screen.findViewById(R.id.call_answer);
        // An incoming call changes nothing until the answer button is tapped.
        assertEquals(EMCallManager.CallState.IDLE, calls.getCallState());
        answer.performClick();
        assertEquals(EMCallManager.CallState.ANSWERED, calls.getCallState());
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void callErrors() throws Exception {
        // An empty callee is refused before any screen opens.
        assertEquals("发送音频通话时对象用户名不能为空！", exec("sendVoiceCall", "[\"alice\",\"\",\"\",\"\",false]").error());
        open("sendVoiceCall", VOICE_TO_BOB, VoiceCallActivity.class);
        Reply first = reply;
        // The first call is still active, so the manager refuses the video call and the second
        // screen toasts the refusal.
        open("sendVideoCall", VOICE_TO_BOB, VideoCallActivity.class);
        assertEquals("a call is active", ShadowToast.getTextOfLatestToast());
        // Cordova cancels the screen asked for first, and that answer reaches the first caller
        assertTrue(new JSONObject(first.ok()).getBoolean("cancel"));
        // The refused video call leaves the earlier voice call's flag in place.
        assertFalse(calls.isVideoCall());
        exec("logout", "[\"alice\"]").ok();
        // Once signed out, the plugin refuses to send the call.
        assertEquals("未能连接到服务器，无法发送音频通话命令！", exec("sendVoiceCall", VOICE_TO_BOB).error());
    }
}
