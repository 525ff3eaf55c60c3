// Stand-in for the Easemob SDK's EMCallManager: a plain stand-in for Easemob's call service and the
// device's camera and microphone. It keeps the one current call in memory and connects nothing.
package com.hyphenate.chat;

public class EMCallManager {
    public enum CallState { IDLE, CALLING, ANSWERED }

    private CallState state = CallState.IDLE;
    private String peer;
    private boolean video;

    public void makeVoiceCall(String username) {
        makeCall(username, false);
    }

    public void makeVideoCall(String username) {
        makeCall(username, true);
    }

    private synchronized void makeCall(String username, boolean video) {
        checkFree();
        this.peer = username;
        this.video = video;
        state = CallState.CALLING;
    }

    /** Answers the incoming call; this stand-in does not know who calls. */
    public synchronized void answerCall() {
        checkFree();
        state = CallState.ANSWERED;
    }

    public synchronized void endCall() {
        state = CallState.IDLE;
        peer = null;
    }

    private void checkFree() {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new IllegalStateException("not signed in");
        }
        if (state != CallState.IDLE) {
            throw new IllegalStateException("a call is active");
        }
    }

    public synchronized CallState getCallState() {
        return state;
    }

    public synchronized String getPeer() {
        return peer;
    }

    public synchronized boolean isVideoCall() {
        return video;
    }
}
