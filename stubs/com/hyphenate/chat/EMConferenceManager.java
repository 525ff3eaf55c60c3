// Stand-in for the Easemob SDK's EMConferenceManager: a plain stand-in for Easemob's conference
// service. It keeps the conferences in memory, connects no media and answers on the calling thread.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Conference ids count up from 1; joining checks sign-in, then id, then password, and reports the
 * first failure through onError with its code, while an invitation adds the user outright and
 * exiting removes the current user from the last conference entered.
 */
public class EMConferenceManager {
    public static final int NOT_SIGNED_IN = 201;
    public static final int NO_SUCH_CONFERENCE = 404;
    public static final int WRONG_PASSWORD = 403;

    private final Map<String, EMConference> conferences = new HashMap<>();
    private EMConference current;
    private int lastId;

    public synchronized void createAndJoinConference(String password, EMValueCallBack<EMConference> callback) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            callback.onError(NOT_SIGNED_IN, "not signed in");
            return;
        }
        EMConference conference = new EMConference(String.valueOf(++lastId), password);
        conferences.put(conference.getConferenceId(), conference);
        enter(conference, user, callback);
    }

    public synchronized void joinConference(String confId, String password, EMValueCallBack<EMConference> callback) {
        String user = EMClient.getInstance().getCurrentUser();
        EMConference conference = conferences.get(confId);
        if (user == null) {
            callback.onError(NOT_SIGNED_IN, "not signed in");
        } else if (conference == null) {
            callback.onError(NO_SUCH_CONFERENCE, "no such conference");
        } else if (!conference.getPassword().equals(password)) {
            callback.onError(WRONG_PASSWORD, "wrong password");
        } else {
            enter(conference, user, callback);
        }
    }

    private void enter(EMConference conference, String user, EMValueCallBack<EMConference> callback) {
        conference.getMemberNames().add(user);
        current = conference;
        callback.onSuccess(conference);
    }

    public synchronized void inviteUserToJoinConference(String confId, String password, String username, String ext) {
        EMConference conference = conferences.get(confId);
        if (conference != null && conference.getPassword().equals(password)) {
            conference.getMemberNames().add(username);
        }
    }

    public synchronized void exitConference() {
        if (current != null) {
            current.getMemberNames().remove(EMClient.getInstance().getCurrentUser());
            current = null;
        }
    }
}
