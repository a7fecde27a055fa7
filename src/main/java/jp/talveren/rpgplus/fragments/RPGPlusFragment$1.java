package jp.talveren.rpgplus.fragments;

import android.view.View;

class RPGPlusFragment$1 implements View.OnClickListener {
	final RPGPlusFragment fragment;

	RPGPlusFragment$1(RPGPlusFragment rpgplusfragment) {
		fragment = rpgplusfragment;
	}

	/**
	 * Pops synchronously without checking isCancelable.
	 */
	public void onClick(View view) {
		fragment.popTopFragment();
	}
}
