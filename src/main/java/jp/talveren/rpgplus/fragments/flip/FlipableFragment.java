/*
 * Lets a card face ask its parent fragment to flip; a parent that is not Flippable is ignored
 * through the caught ClassCastException.
 */
package jp.talveren.rpgplus.fragments.flip;

import android.support.v4.app.Fragment;

import unnamed.Flippable;

public abstract class FlipableFragment extends Fragment {

    public void flipCard() {
        try {
            ((Flippable) getParentFragment()).flipCard();
        } catch (ClassCastException e) {
            // parent fragment cannot flip; ignore
        }
    }
}
