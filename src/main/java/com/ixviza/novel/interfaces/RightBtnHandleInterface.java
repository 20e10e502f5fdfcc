/*
 * Lets a fragment configure the host's right-side button: owner fragment, image resource, text,
 * click listener, or hiding it.
 */
package com.ixviza.novel.interfaces;

import android.view.View;

import com.ixviza.novel.base.BaseFragment;

public interface RightBtnHandleInterface {
    void setRightBtnFragment(BaseFragment rightBtnFragment);
    void setRightBtnImg(int res);
    void setRightBtnText(String txt);
    void setOnRightBtnClickListener(View.OnClickListener onClickListener);
    void hideRightBtn();
}
