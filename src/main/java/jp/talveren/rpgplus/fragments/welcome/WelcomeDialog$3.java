package jp.talveren.rpgplus.fragments.welcome;

import android.support.v4.app.FragmentTransaction;

/**
 * Removes every tracked starter pack promo in a single transaction; with an empty list it commits
 * an empty transaction.
 */
class WelcomeDialog$3 implements Runnable {
    final WelcomeDialog dialog;

    WelcomeDialog$3(WelcomeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        FragmentTransaction transaction = dialog.getChildFragmentManager().beginTransaction();
        for (PromoFragment pf : dialog.starterPackPromos) {
            transaction.remove(pf);
        }
        transaction.commit();
    }
}
