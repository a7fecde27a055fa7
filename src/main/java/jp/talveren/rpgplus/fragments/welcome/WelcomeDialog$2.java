package jp.talveren.rpgplus.fragments.welcome;

import java.util.Comparator;

import unnamed.WelcomeEntry;

/**
 * Orders goal entries by expiry in ms, soonest first; Long.compare avoids the overflow a
 * subtraction could give.
 */
class WelcomeDialog$2 implements Comparator {
    final WelcomeDialog dialog;

    WelcomeDialog$2(WelcomeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByExpiry((WelcomeEntry) first, (WelcomeEntry) second);
    }

    public int compareByExpiry(WelcomeEntry lhs, WelcomeEntry rhs) {
        //soonest expiry first
        return Long.compare(lhs.date, rhs.date);
    }
}
