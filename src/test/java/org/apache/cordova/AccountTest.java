/*
 * Tests the plugin's account actions through exec. It checks that starting the app links the
 * application and the plugin, and that login succeeds repeatedly and lets another user take over.
 * It also checks that empty arguments and a missing network are refused, that logout clears both
 * the client session and DemoHelper's name, and that user records are stored and replaced by
 * username. PluginTestBase starts each test from a fresh app with nobody signed in.
 */
package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.galreTor.plugin.easemob.im.NativeImEasemob;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.user.expertLib.galreTor.EDApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start, login, logout and user info. */
public class AccountTest extends PluginTestBase {
    @Test
    public void startLoadsThePluginFromConfigXml() {
        // The application must be the one Robolectric created, and it must also be the static
        // context that DemoHelper starts screens from.
        assertSame(RuntimeEnvironment.getApplication(), EDApplication.getInstance());
        assertSame(EDApplication.getInstance(), EDApplication.applicationContext);
        assertTrue(plugin instanceof NativeImEasemob);
        // The plugin must be bound to the activity's own web view.
        assertSame(activity.appView, plugin.webView);
    }

    @Test
    public void loginSignsInAndAgainWhileSignedIn() throws Exception {
        // Two rounds check that logging in again as the already signed-in user still answers
        // success with code 0.
        for (int i = 0; i < 2; i++) {
            JSONObject answer = new JSONObject(exec("login", "[\"alice\",\"pw\"]").ok());
            assertTrue(answer.getBoolean("success"));
            assertEquals(0, answer.getInt("code"));
            assertEquals("登录成功！", answer.getString("message"));
            assertEquals("alice", EMClient.getInstance().getCurrentUser());
            assertEquals("alice", DemoHelper.getInstance().getCurrentUserName());
        }
        // another user's login takes the session over
        exec("login", "[\"bob\",\"pw\"]").ok();
        assertEquals("bob", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void loginRefusesEmptyArgumentsAndNoNetwork() throws Exception {
        assertEquals("登录时用户名不能为空！", exec("login", "[\"\",\"pw\"]").error());
        assertEquals("登录时密码不能为空！", exec("login", "[\"alice\",\"\"]").error());
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the plugin.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("登录时网络异常，无法登录！", exec("login", "[\"alice\",\"pw\"]").error());
        // The refused logins must leave nobody signed in.
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void logoutSignsOut() throws Exception {
        exec("login", "[\"alice\",\"pw\"]").ok();
        // An empty username is refused before any sign-out, so the session survives.
        assertEquals("注销时用户名不能为空！", exec("logout", "[\"\"]").error());
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        assertEquals("注销成功！", exec("logout", "[\"alice\"]").ok());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // Shows that DemoHelper.logout's success path reset the helper's name.
        assertEquals(null, DemoHelper.getInstance().getCurrentUserName());
    }

    @Test
    public void userInfoIsStoredByUsername() throws Exception {
        exec("setOutUsersInfo", "[[{username:'bob',userNickName:'Bob',userAvatar:''},"
                + "{username:'carol',userNickName:'Carol',userAvatar:''}]]").ok();
        // The second bob record replaces the first, so the nickname becomes Bobby.
        exec("setOneOutUserInfo", "[{username:'bob',userNickName:'Bobby',userAvatar:''}]").ok();
        assertEquals("Bobby", DemoHelper.getInstance().getUserNickName("bob"));
        assertEquals("Carol", DemoHelper.getInstance().getUserNickName("carol"));
        // A user with no record falls back to the username.
        assertEquals("dave", DemoHelper.getInstance().getUserNickName("dave"));
        // A record without username fails, and the error answer is JSON with success false.
        String error = exec("setOneOutUserInfo", "[{userNickName:'Nobody'}]").error();
        assertFalse(new JSONObject(error).getBoolean("success"));
    }
}
