package jp.talveren.rpgplus.fragments.welcome;

import android.content.Intent;

import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;

/**
 * After the chain popup closes with an intent, forwards it to MapViewActivity and pops one
 * back-stack entry; a null intent or detached fragment does nothing.
 */
class WelcomeLEQuestFragment$2$1 implements OnDialogDismissListener {
    final WelcomeLEQuestFragment$2 outer;

    WelcomeLEQuestFragment$2$1(WelcomeLEQuestFragment$2 outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss(Intent intent) {
        if (intent != null &&
                outer.fragment.getActivity() != null) {
            ((MapViewActivity) outer.fragment.getActivity()).onNewIntent(intent);
            outer.fragment.getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
