/*
 * The first tutorial step, which acts only when handed the map activity. If a champion is already
 * known it completes at once; otherwise it opens the champion selection dialog.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.fragments.profile.fragments.ChampionSelectionFragment;

/**
 * The first step: the player picks a starting champion. A player who already has one goes on at
 * once.
 */
public class SectionChampionSelection extends Section {

    protected SectionChampionSelection(int index) {
        super(index);
    }

    @Override
    public void activateSection(Object target) {
        if (target instanceof MapViewActivity) {
            MapViewActivity activity = (MapViewActivity) target;
            if (RPGPlusApplication.controller().getTutorial().getPlayerChampion() != null) {
                notifyComplete(activity);
            } else {
                ChampionSelectionFragment fragment = new ChampionSelectionFragment();
                // Not cancelable, so back or an outside touch cannot close the dialog and leave
                // the step without a champion.
                fragment.setCancelable(false);
                fragment.show(activity.getSupportFragmentManager());
            }
        }
    }
}
