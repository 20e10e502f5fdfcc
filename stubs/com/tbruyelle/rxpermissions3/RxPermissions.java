// Stands in for RxPermissions (com.tbruyelle.rxpermissions3), which no registry serves. The app only
// creates it; it asks for no permission through it.
package com.tbruyelle.rxpermissions3;

import androidx.fragment.app.FragmentActivity;

public class RxPermissions {

    private final FragmentActivity activity;

    /**
     * Only keeps the activity: it is called from the activity's constructor, before onCreate.
     */
    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }
}
