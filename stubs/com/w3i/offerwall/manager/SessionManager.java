// Stand-in for W3i's session keeper: the answer of the session that is open, or null.
package com.w3i.offerwall.manager;

import com.w3i.offerwall.business.SessionResponseData;

public final class SessionManager {
    private static SessionResponseData sSessionResponse;

    private SessionManager() {
    }

    public static void setSessionResponse(SessionResponseData sessionResponse) {
        sSessionResponse = sessionResponse;
    }
}
