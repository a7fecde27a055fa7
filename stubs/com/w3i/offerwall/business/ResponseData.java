// Stand-in for what every W3i server answer carries: the messages and the violations to show the user.
package com.w3i.offerwall.business;

import java.util.List;

public class ResponseData {
    private List<String> messages;
    private List<String> violations;

    public List<String> getMessages() {
        return messages;
    }

    public List<String> getViolations() {
        return violations;
    }
}
