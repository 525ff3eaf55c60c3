/*
 * Keeps process-wide state for the plugin in one instance built when the class loads. That state
 * is the signed-in user name, set from outside and cleared after a successful logout, and user
 * records keyed by username, which give the call and conference screens their display nicknames.
 * Conference requests become intents addressed by action to this package and are started from the
 * application context.
 */
package com.hyphenate.chatuidemo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.user.expertLib.galreTor.EDApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's link to Easemob: the signed-in user name, the user records that JavaScript hands in,
 * and the conference screen.
 */
public class DemoHelper {
    /**
     * Addressed by action rather than by class; openConference limits it to this package.
     */
    private static final String CONFERENCE_ACTION = "com.galreTor.plugin.easemob.im.conference.ConferenceActivity";
    private static final DemoHelper instance = new DemoHelper();

    /**
     * volatile, so that a name written on one thread is seen by readers on others without locking.
     */
    private volatile String currentUserName;
    // user records {username, userNickName, userAvatar} keyed by username
    private final Map<String, JSONObject> outUsers = new ConcurrentHashMap<>();

    public static DemoHelper getInstance() {
        return instance;
    }

    public LocalBroadcastManager getLocalBroadcastManager() {
        // Bound to the application context, so the same manager comes back whoever asks, even when
        // no activity exists.
        return LocalBroadcastManager.getInstance(EDApplication.applicationContext);
    }

    public void setCurrentUserName(String username) {
        currentUserName = username;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The name is cleared only after sign-out succeeds; on error it stays.
                currentUserName = null;
                // callback must not be null; each event is passed on unchanged.
                callback.onSuccess();
            }

            @Override
            public void onProgress(int progress, String status) {
                callback.onProgress(progress, status);
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }

    public void setOutUsersInfo(JSONArray users) throws JSONException {
        // Stops at the first entry that is not an object or has no username; the entries before it
        // stay stored.
        for (int i = 0; i < users.length(); i++) {
            setOneOutUserInfo(users.getJSONObject(i));
        }
    }

    public void setOneOutUserInfo(JSONObject user) throws JSONException {
        // A later record for the same username replaces the earlier one whole, with no merging of
        // fields; a record without username throws JSONException.
        outUsers.put(user.getString("username"), user);
    }

    /** The nickname stored for this user, else the username itself. */
    public String getUserNickName(String username) {
        JSONObject user = outUsers.get(username);
        // Empty and missing nicknames both fall back; for example, a record {username:'carol'}
        // with no userNickName shows carol.
        String nickName = user == null ? null : user.optString("userNickName");
        return TextUtils.isEmpty(nickName) ? username : nickName;
    }

    public void startConferenceCall(JSONArray members) {
        // Members travel as JSON text because the conference screen parses them back with
        // JSONArray.
        openConference(new Intent().putExtra("members", members.toString()));
    }

    public void goConference(String confId, String password, String ext) {
        openConference(new Intent().putExtra("confid", confId).putExtra("password", password).putExtra("ext", ext));
    }

    private void openConference(Intent intent) {
        Context context = EDApplication.applicationContext;
        // FLAG_ACTIVITY_NEW_TASK is required because an application context has no task of its own
        // to start into.
        context.startActivity(intent.setAction(CONFERENCE_ACTION).setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
