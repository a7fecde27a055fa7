// Stand-in for W3i's listener told the result of a finished task.
package com.w3i.common;

public interface OnTaskCompletedListener {
    void onTaskCompleted(String result);
}
