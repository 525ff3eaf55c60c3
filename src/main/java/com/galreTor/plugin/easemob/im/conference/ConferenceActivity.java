/*
 * Runs one conference screen. onCreate wires the hang-up button and then either creates a
 * conference or joins one, depending on whether the starting intent carries "members". Both paths
 * wait on EMConferenceManager callbacks and meet in show, which fills the id line and the member
 * list. A failure on either path finishes the screen. The create path also reports its outcome
 * through a broadcast, so the start result still goes out when the screen closes at once.
 */
package com.galreTor.plugin.easemob.im.conference;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConference;
import com.hyphenate.chat.EMConferenceManager;
import com.hyphenate.chatuidemo.DemoHelper;
import com.user.expertLib.galreTor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The conference screen. With the extra "members" (startConferenceCall) it creates a conference,
 * invites them and answers through the local broadcast "action_startconferencecall_done"; with
 * "confid", "password" and "ext" (joinConferenceCall) it joins that conference.
 */
public class ConferenceActivity extends Activity {
    /**
     * Taken once from EMClient.getInstance() when the activity is built; the callbacks and the
     * hang-up button all use this same manager.
     */
    private final EMConferenceManager conferenceManager = EMClient.getInstance().conferenceManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference);
        // Leaves the conference before closing the screen.
        findViewById(R.id.conference_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conferenceManager.exitConference();
                finish();
            }
        });
        Intent intent = getIntent();
        // Only the presence of "members" picks the path; intents built by goConference never carry
        // it. A missing confid, password or ext reaches join as null.
        if (intent.hasExtra("members")) {
            create(intent.getStringExtra("members"));
        } else {
            join(intent.getStringExtra("confid"), intent.getStringExtra("password"), intent.getStringExtra("ext"));
        }
    }

    private void create(final String members) {
        // The conference is created with an empty password; the invitations then pass on whatever
        // password the created conference reports.
        conferenceManager.createAndJoinConference("", new EMValueCallBack<EMConference>() {
            @Override
            public void onSuccess(EMConference conference) {
                try {
                    // members is the JSON array text written by startConferenceCall; for example
                    // ["bob","carol"] sends two invitations with the same ext.
                    JSONArray names = new JSONArray(members);
                    // ext is {"inviter": current user}, the shape that inviterOf on the invited
                    // side reads back to show who invited.
                    String ext = new JSONObject().put("inviter", DemoHelper.getInstance().getCurrentUserName()).toString();
                    for (int i = 0; i < names.length(); i++) {
                        conferenceManager.inviteUserToJoinConference(conference.getConferenceId(),
                                conference.getPassword(), names.getString(i), ext);
                    }
                } catch (JSONException e) {
                    // Bad members text is reported as a failed start with code -1 and ends the
                    // screen through onError; show and the success broadcast are skipped.
                    onError(-1, e.toString());
                    return;
                }
                // The creator's own screen shows no inviter.
                show(conference, null);
                // The success broadcast carries code 0 and the new conference id, which the start
                // caller needs to hand to invitees.
                startDone(true, 0, getString(R.string.conference_started), conference.getConferenceId());
            }

            @Override
            public void onError(int error, String errorMsg) {
                // The failure broadcast has a null confid, and the screen closes because there is
                // nothing to show.
                startDone(false, error, errorMsg, null);
                finish();
            }
        });
    }

    /**
     * Every start outcome goes out as one app-local broadcast carrying success, code, message and
     * confid extras.
     */
    private void startDone(boolean success, int code, String message, String confId) {
        DemoHelper.getInstance().getLocalBroadcastManager().sendBroadcast(new Intent("action_startconferencecall_done")
                .putExtra("success", success).putExtra("code", code).putExtra("message", message)
                .putExtra("confid", confId));
    }

    private void join(String confId, String password, String ext) {
        // The inviter is parsed before joining, so the callback only needs the name.
        final String invitedBy = inviterOf(ext);
        conferenceManager.joinConference(confId, password, new EMValueCallBack<EMConference>() {
            @Override
            public void onSuccess(EMConference conference) {
                show(conference, invitedBy);
            }

            @Override
            public void onError(int error, String errorMsg) {
                // A join failure is only shown as a toast; nothing is broadcast on this path.
                Toast.makeText(ConferenceActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /** The "inviter" that the inviting side writes into ext, or null when ext is not such JSON. */
    private static String inviterOf(String ext) {
        try {
            // optString gives "" when the key is absent, which show treats the same as null.
            return new JSONObject(ext).optString("inviter");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The heading uses the invited-by string only when inviter is non-empty. Each member is mapped
     * to its nickname through DemoHelper, in the set's order, and joined with 、. For example,
     * alice, bob and carol, where only bob and carol have stored nicknames, give alice、Bob、Carol.
     */
    private void show(EMConference conference, String inviter) {
        ((TextView) findViewById(R.id.conference_id)).setText(TextUtils.isEmpty(inviter)
                ? getString(R.string.conference_id, conference.getConferenceId())
                : getString(R.string.conference_invited_by, conference.getConferenceId(), inviter));
        List<String> names = new ArrayList<>();
        for (String member : conference.getMemberNames()) {
            names.add(DemoHelper.getInstance().getUserNickName(member));
        }
        ((TextView) findViewById(R.id.conference_members)).setText(TextUtils.join("、", names));
    }
}
