/*
 * Describes one welcome dialog tab in one of two forms: a fragment class with arguments to build
 * later, or a ready fragment instance. isInstance tells which form is in use, and the getters for
 * the other form return null.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import jp.talveren.rpgplus.fragments.welcome.WelcomeDialog;

public class WelcomeTab {
    final WelcomeDialog dialog;
    private final Class<? extends Fragment> fragmentClass;
    private final Bundle arguments;
    private final boolean usesInstance;
    private final Fragment fragment;

    /**
     * Class form: the raw Class is stored unchecked and must be a Fragment subclass; fragment
     * stays null and isInstance is false.
     */
    public WelcomeTab(WelcomeDialog dialog, Class fragmentClass, Bundle args) {
        this.dialog = dialog;
        this.fragmentClass = fragmentClass;
        this.arguments = args;
        this.usesInstance = false;
        this.fragment = null;
    }

    /**
     * Instance form: the class and arguments stay null and isInstance is true.
     */
    public WelcomeTab(WelcomeDialog dialog, Fragment fragment) {
        this.dialog = dialog;
        this.fragmentClass = null;
        this.arguments = null;
        this.usesInstance = true;
        this.fragment = fragment;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return this.fragmentClass;
    }

    public Bundle getArguments() {
        return this.arguments;
    }

    public boolean isInstance() {
        return this.usesInstance;
    }

    public Fragment getFragment() {
        return this.fragment;
    }
}
