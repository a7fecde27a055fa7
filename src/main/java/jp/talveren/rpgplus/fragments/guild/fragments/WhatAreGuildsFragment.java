/*
 * Inflates the guild explanation page and sets its description from the shared game properties
 * rather than from a bundled string.
 */
package jp.talveren.rpgplus.fragments.guild.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;

public class WhatAreGuildsFragment extends RPGPlusFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.guild_what_are_guilds_fragment, container, false);
        TextView tv = (TextView) root.findViewById(R.id.guild_what_are_guilds_description);
        // The text is read from the game model each time the view is created, so it shows the
        // properties held at that moment.
        tv.setText(RPGPlusApplication.gameModel().mSharedGameProperties.mGuildDialogHelpText);
        return root;
    }
}
