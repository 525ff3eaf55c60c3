/*
 * Shows the other party's name, then either places the call at once or, for an incoming call,
 * waits for the answer button. Both routes go through placeOrAnswer, and VideoCallActivity
 * overrides makeCall to place a video call instead. Hang-up and onDestroy both call endCall, so
 * the call ends however the screen closes.
 */
package com.galreTor.plugin.easemob.im.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.user.expertLib.galreTor.R;

/**
 * The call screen that sendVoiceCall opens for result. Hang-up answers RESULT_OK, back leaves
 * RESULT_CANCELED; the call ends with the screen.
 */
public class VoiceCallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        // A non-empty userNickName extra is shown as given; otherwise DemoHelper's stored nickname
        // is shown, and failing that the username.
        String username = getIntent().getStringExtra("username");
        String userNickName = getIntent().getStringExtra("userNickName");
        ((TextView) findViewById(R.id.call_name)).setText(TextUtils.isEmpty(userNickName)
                ? DemoHelper.getInstance().getUserNickName(username) : userNickName);

        final View answer = findViewById(R.id.call_answer);
        // isComingCall defaults to false, so an intent without it places the call at once.
        if (getIntent().getBooleanExtra("isComingCall", false)) {
            answer.setVisibility(View.VISIBLE);
            answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is hidden before answering so it cannot be tapped again.
                    answer.setVisibility(View.GONE);
                    // null selects the answer branch of placeOrAnswer.
                    placeOrAnswer(null);
                }
            });
        } else {
            placeOrAnswer(username);
        }
        findViewById(R.id.call_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EMClient.getInstance().callManager().endCall();
                // RESULT_OK marks a deliberate hang-up; back leaves the default RESULT_CANCELED,
                // and that difference is how the caller tells the two apart.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** Places the call to username, or answers the incoming call when it is null; shows a refusal. */
    private void placeOrAnswer(String username) {
        try {
            if (username == null) {
                EMClient.getInstance().callManager().answerCall();
            } else {
                makeCall(username);
            }
        } catch (IllegalStateException e) {
            // The manager's refusal text is shown and the screen stays open; for example, placing
            // a call while one is active shows "a call is active".
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Subclasses override this to choose the kind of outgoing call; answering never goes through
     * it.
     */
    protected void makeCall(String username) {
        EMClient.getInstance().callManager().makeVoiceCall(username);
    }

    @Override
    protected void onDestroy() {
        // Ending the call here covers back and any other way the screen is destroyed.
        EMClient.getInstance().callManager().endCall();
        super.onDestroy();
    }
}
