package com.galreTor.plugin.easemob.im.ui;

import com.hyphenate.chat.EMClient;

/** The call screen that sendVideoCall opens: the voice screen placing a video call. */
public class VideoCallActivity extends VoiceCallActivity {
    @Override
    protected void makeCall(String username) {
        EMClient.getInstance().callManager().makeVideoCall(username);
    }
}
