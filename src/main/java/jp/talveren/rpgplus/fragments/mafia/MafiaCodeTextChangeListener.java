/*
 * Text watcher that moves focus to the next invite-code field once the watched field holds at
 * least PART_LENGTH characters; with a null next field, as for the last part, it does nothing.
 */
package jp.talveren.rpgplus.fragments.mafia;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Moves the focus to the next part of an invite code once a part is full. The last part has no
 * next field.
 */
public class MafiaCodeTextChangeListener implements TextWatcher {

    private static final int PART_LENGTH = 3;

    private final EditText mNext;

    public MafiaCodeTextChangeListener(EditText next) {
        mNext = next;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With PART_LENGTH 3, typing the third character moves focus on; a paste of five
        // characters also moves it, since the test is at least, not equal.
        if (mNext != null && s.length() >= PART_LENGTH) {
            mNext.requestFocus();
        }
    }
}
