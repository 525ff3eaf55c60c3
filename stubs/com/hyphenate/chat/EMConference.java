// Stand-in for the Easemob SDK's EMConference: a conference's id, password and member names.
package com.hyphenate.chat;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMConference {
    private final String conferenceId;
    private final String password;
    private final Set<String> memberNames = new LinkedHashSet<>();

    EMConference(String conferenceId, String password) {
        this.conferenceId = conferenceId;
        this.password = password;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getPassword() {
        return password;
    }

    public Set<String> getMemberNames() {
        return memberNames;
    }
}
