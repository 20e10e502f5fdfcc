/*
 * Wraps a popup that holds one text field with cancel and post buttons. Both buttons share the
 * click listener given to the constructor, so that listener must tell them apart by the clicked
 * view. The text is read back, trimmed, through getEditText.
 */
package com.ixviza.novel.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixviza.novel.R;
import com.ixviza.novel.base.BasePopupWindow;

public class SimpleEditPopupWindow extends BasePopupWindow {
    final EditText editText;
    public SimpleEditPopupWindow(Context context, View.OnClickListener onClick) {
        super(context, R.layout.popupwindow_simple_edit, false);
        Activity actitity = (Activity) context;
        editText=rootView.findViewById(R.id.edit_text);

        TextView cancel=rootView.findViewById(R.id.tv_cancel);
        TextView post=rootView.findViewById(R.id.tv_post);

        cancel.setOnClickListener(onClick);
        post.setOnClickListener(onClick);


    }
    public String getEditText(){
        return editText.getText().toString().trim();
    }

    public void setEditText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    /**
     * Makes the field focusable by touch and moves focus to it; it does not show the keyboard
     * itself.
     */
    public void setEditTextFocus(){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

}
