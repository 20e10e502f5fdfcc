/*
 * Receives the BaseFragment the implementer should treat as currently selected.
 */
package com.ixviza.novel.interfaces;

import com.ixviza.novel.base.BaseFragment;

public interface BackHandledInterface {
    void setSelectedFragment(BaseFragment selectedFragment);
}
