package unnamed;

import android.view.View;

import jp.talveren.rpgplus.fragments.profile.fragments.ChampionSelectionFragment;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Selects a fixed champion when its view is clicked.
 */
public class ChampionSelectionClickListener extends ThrottleOnClickListener {

    /***** Fields *****/

    private final int championId;
    final ChampionSelectionFragment fragment;

    /***** Constructors *****/

    /**
     * Populates {@link #championId} and {@link #fragment}.
     * 
     * @param championId The id of the champion to select on click.
     */
    public ChampionSelectionClickListener(ChampionSelectionFragment fragment, int championId) {
        this.fragment = fragment;
        this.championId = championId;
    }

    /***** Inherited methods *****/

    @Override
    public void doOnClick(View v) {
        // Called by ThrottleOnClickListener in place of onClick. The champion id was fixed when
        // the listener was built.
        ChampionSelectionFragment.selectChampionFor(this.fragment, this.championId);
    }
}
