/*
 * Inflates the fragment_enhance_character layout; its only override is onCreateView, so everything
 * else comes from RPGPlusFragment.
 */
package jp.talveren.rpgplus.fragments.enhance.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;

public class EnhanceCharacterFragment extends RPGPlusFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enhance_character, container,
                false);
    }
}
