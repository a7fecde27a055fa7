package jp.talveren.rpgplus.fragments.welcome;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;

/**
 * Like the chain popup handler, but pops the whole back stack inclusively down to its root; a null
 * intent or detached fragment does nothing.
 */
class WelcomeLEQuestFragment$2$2 implements OnDialogDismissListener {
    final WelcomeLEQuestFragment$2 outer;

    WelcomeLEQuestFragment$2$2(WelcomeLEQuestFragment$2 outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss(Intent intent) {
        if (intent != null &&
                outer.fragment.getActivity() != null) {
            ((MapViewActivity) outer.fragment.getActivity()).onNewIntent(intent);
            outer.fragment.getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
