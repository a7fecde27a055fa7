/*
 * Tutorial step on the PvP battle result screen. When activated with a BattleResultFragment, it
 * disables the view-stats button and points a right-facing arrow at the close button, leaving
 * close as the guided action. cleanUp hides the arrow and drops it before the base cleanup.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.view.View;

import jp.talveren.rpgplus.fragments.rivals.BattleResultFragment;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupRight;
import jp.talveren.rpgplus.utils.ViewUtil;

public class SectionPVPResult extends Section {

    private static final String logTag = SectionPVPResult.class.getSimpleName();
    private ArrowPopupRight arrowPopup;

    public SectionPVPResult(int index) {
        super(index);
    }

    @Override
    public void activateSection(Object target) {
        if (target instanceof BattleResultFragment) {
            BattleResultFragment battleResultFragment = (BattleResultFragment) target;
            // Only the view-stats button is disabled here; the close button stays live so the
            // player can finish the step.
            ViewUtil.enableView(battleResultFragment.mViewStatsButton, false);
            View closeButton = battleResultFragment.getCloseButton();
            arrowPopup = new ArrowPopupRight(battleResultFragment.getActivity());
            showArrow(arrowPopup, closeButton, 0, 0);
        }
    }

    @Override
    protected void cleanUp() {
        hideArrow(arrowPopup);
        arrowPopup = null;
        super.cleanUp();
    }

    @Override
    public String getName() {
        return "pvp_close";
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }
}
