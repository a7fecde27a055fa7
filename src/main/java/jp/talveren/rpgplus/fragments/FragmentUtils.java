/*
 * Static helpers instantiate a fragment from its class name with an optional argument bundle. They
 * add it or swap it into a container on a transaction that the caller commits. Because every
 * fragment is tagged with its class's simple name, showFragment can later find it by class alone.
 * Fragment.instantiate needs a public no-argument constructor on the class.
 */
package jp.talveren.rpgplus.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Puts fragments into a transaction. Each fragment is tagged with its class's simple name, which
 * is how the screens find their children again.
 */
public final class FragmentUtils {

    /**
     * Only static helpers; no instances.
     */
    private FragmentUtils() {
    }

    public static Fragment addFragment(Context context, FragmentTransaction transaction, Class<? extends Fragment> clazz, int containerId, Bundle arguments) {
        Fragment fragment = Fragment.instantiate(context, clazz.getName(), arguments);
        // Two fragments of one class added to the same manager get the same tag.
        transaction.add(containerId, fragment, clazz.getSimpleName());
        return fragment;
    }

    public static Fragment replaceFragment(Context context, FragmentTransaction transaction, Class<? extends Fragment> clazz, int containerId) {
        // The fragment gets no argument bundle.
        return replaceFragment(context, transaction, clazz, containerId, null);
    }

    public static Fragment replaceFragment(Context context, FragmentTransaction transaction, Class<? extends Fragment> clazz, int containerId, String key, int value) {
        Bundle arguments = new Bundle();
        // The fragment receives a bundle holding only this one int under the key.
        arguments.putInt(key, value);
        return replaceFragment(context, transaction, clazz, containerId, arguments);
    }

    public static Fragment replaceFragment(Context context, FragmentTransaction transaction, Class<? extends Fragment> clazz, int containerId, String key, boolean value) {
        Bundle arguments = new Bundle();
        // The fragment receives a bundle holding only this one boolean under the key.
        arguments.putBoolean(key, value);
        return replaceFragment(context, transaction, clazz, containerId, arguments);
    }

    private static Fragment replaceFragment(Context context, FragmentTransaction transaction, Class<? extends Fragment> clazz, int containerId, Bundle arguments) {
        Fragment fragment = Fragment.instantiate(context, clazz.getName(), arguments);
        // Whatever sits in the container is swapped out for the new fragment in the same
        // transaction.
        transaction.replace(containerId, fragment, clazz.getSimpleName());
        return fragment;
    }

    /**
     * Shows the fragment of the given class that the manager already holds, if any.
     */
    public static Fragment showFragment(Context context, FragmentManager manager, Class<? extends Fragment> clazz, FragmentTransaction transaction) {
        // Finds the fragment only if it was tagged by one of the helpers above.
        Fragment fragment = manager.findFragmentByTag(clazz.getSimpleName());
        // When nothing matches, the transaction is left as it was and null is returned.
        if (fragment != null) {
            transaction.show(fragment);
        }
        return fragment;
    }
}
