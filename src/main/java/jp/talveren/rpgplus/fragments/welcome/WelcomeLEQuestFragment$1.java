package jp.talveren.rpgplus.fragments.welcome;

import jp.talveren.uilib.text.TimerTextView.OnTimeUpListener;

/**
 * On time up: stops the timer, drops the listener so it fires once, marks the goal expired and
 * removes this tab through the parent WelcomeDialog.
 */
class WelcomeLEQuestFragment$1 implements OnTimeUpListener {
    final WelcomeLEQuestFragment fragment;

    WelcomeLEQuestFragment$1(WelcomeLEQuestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeUp() {
        fragment.timerView.stop();
        fragment.timerView.setOnTimeUpListener(null);
        fragment.goal.mIsExpired = true;
        ((WelcomeDialog) fragment.getParentFragment()).removeChildFragment(fragment);
    }
}
