package com.norrenex.unetv.app.utils.Navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment transactions shared by the activities. Both methods are queued like any commit, so a
 * cleanFragmentStack followed by navigateTo runs in that order.
 */
public class FragmentNavigator {

    private FragmentNavigator() {}

    /**
     * Pops every entry of the back stack.
     */
    public static void cleanFragmentStack(FragmentManager fragmentManager) {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Replaces the fragment in containerId, onto the back stack when the options say so.
     */
    public static void navigateTo(FragmentManager fragmentManager, Fragment fragment, int containerId,
                                  FragmentNavigatorOptions options) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment);
        if (options.isAddingToStack()) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
