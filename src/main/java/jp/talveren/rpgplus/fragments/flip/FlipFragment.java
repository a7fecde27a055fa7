/*
 * Hosts a card's two faces as child fragments inside a ViewFlipper and flips between them with an
 * animation. It implements Flippable, so faces reach it through getParentFragment(); newInstance
 * stores the faces, onCreate adds them and flipCard animates.
 */
package jp.talveren.rpgplus.fragments.flip;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.animations.AnimationFactory;

import unnamed.Flippable;

public class FlipFragment extends Fragment implements Flippable {
    private Fragment frontFragment;
    private Fragment backFragment;
    private ViewFlipper flipper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flipper_layout, container, false);
        flipper = (ViewFlipper) view.findViewById(R.id.flipper);

        return view;
    }

    public static FlipFragment newInstance(Fragment frontFragment, Fragment backFragment) {
        FlipFragment flipFragment = new FlipFragment();
        flipFragment.setFrontFragment(frontFragment);
        flipFragment.setBackFragment(backFragment);

        return flipFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Faces are added only on first creation; after a restore the child fragment manager
        // brings them back and the face fields, which are not saved, may be null. Front is added
        // first, so it is the flipper's first child and the one shown at start.
        if (savedInstanceState == null) {
            this.getChildFragmentManager().beginTransaction().add(R.id.flipper, frontFragment).add(R.id.flipper, backFragment).commit();
        }
    }

    public Fragment getFrontFragment() {
        return frontFragment;
    }

    public void setFrontFragment(Fragment frontFragment) {
        this.frontFragment = frontFragment;
    }

    public Fragment getBackFragment() {
        return backFragment;
    }

    public void setBackFragment(Fragment backFragment) {
        this.backFragment = backFragment;
    }

    @Override
    public void flipCard() {
        // flipper is assigned in onCreateView, so flipping before the view exists has no flipper
        // to animate.
        AnimationFactory.flipTransition(flipper, AnimationFactory.FlipDirection.LEFT_RIGHT);
    }

}
