/*
 * Wraps two FragmentManager operations: popping the back stack, and swapping the fragment shown in
 * a container.
 */
package com.ixviza.novel.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtil {

    /**
     * Pops the top back stack entry; false when the back stack is empty.
     */
    public static boolean popBackStack(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // popBackStack is asynchronous; the pop happens when the manager next runs its pending
            // transactions.
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    public static void replaceFragmentToActivity(int containerId, Fragment fragment,
                                                 FragmentManager fragmentManager, String tag) {
        // replace removes any fragments already in the container. This transaction is not added to
        // the back stack, so Back does not bring them back.
        fragmentManager.beginTransaction().replace(containerId, fragment, tag).commit();
    }
}
