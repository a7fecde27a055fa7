/*
 * View subclass of RPGPlusStage that only passes its context and attributes on, so it can be named
 * in a layout.
 */
package jp.talveren.rpgplus.fragments.profile.views;

import android.content.Context;
import android.util.AttributeSet;

import jp.talveren.rpgplus.RPGPlusStage;

/**
 * The stage that a profile scene draws on.
 */
public class ProfileStage extends RPGPlusStage {

    public ProfileStage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
