// Stand-in for W3i's answer that opens a session: the session, kept as the JSON object it came as.
package com.w3i.offerwall.business;

public class SessionResponseData {
    private Object session;

    public Object getSession() {
        return session;
    }
}
