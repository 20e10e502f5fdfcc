/*
 * Shows a bottom-anchored, full-width input dialog for a reply, with a hint and a reply id
 * supplied by the caller. The hint and the id travel in the fragment arguments and are read back
 * in onCreateDialog; the activity and the send listener live only in fields. Tapping send hands
 * the trimmed text and the id to the listener. When the dialog closes, the soft keyboard is hidden
 * after a short delay.
 */
package com.ixviza.novel.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixviza.novel.R;
import com.ixviza.novel.utils.AppUtils;

public class ReplyEditTextDialog extends DialogFragment {
    private Dialog dialog;
    private String hintText;
    private EditText editText;
    private Activity act;
    private int reply_id;
    public SendBackListener sendBackListener ;

    /**
     * For the system, which re-creates a showing dialog after a rotation or a restored process.
     * It keeps its hint and reply_id, but closes unless its host has set sendBackListener again.
     */
    public ReplyEditTextDialog() {
    }

    /**
     * The Bundle arguments are kept by the fragment when it is re-created, but act and send are
     * plain fields and are not.
     */
    public ReplyEditTextDialog(String hintText, int reply_id, Activity act, SendBackListener send) {
        Bundle args = new Bundle();
        args.putString("hintText", hintText);
        args.putInt("reply_id", reply_id);
        setArguments(args);
        this.act = act;
        this.sendBackListener = send;
    }

    public interface SendBackListener {
        public void sendBack(String inputText, int reply_id);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity is taken from the fragment host rather than from the constructor argument,
        // so act is set even when the no-argument constructor was used.
        act = getActivity();
        hintText = getArguments().getString("hintText");
        reply_id = getArguments().getInt("reply_id");
        if (sendBackListener == null) {
            // The method carries on after dismiss and still builds and returns a dialog.
            dismiss();
        }
        dialog = new Dialog(act, R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View contentView = View.inflate(getActivity(), R.layout.dialog_reply_edit, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        editText = contentView.findViewById(R.id.edit_text);
        editText.setHint(hintText);
        TextView send = contentView.findViewById(R.id.tv_send);

        Window dialogWindow = dialog.getWindow();
        // Anchors the window to the bottom edge at full width and dims what lies behind it by
        // half. FLAG_DIM_BEHIND is what makes dimAmount take effect.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;    // 透明度
        lp.dimAmount = 0.5f; // 黑暗度
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that trims to empty, such as only spaces, is not sent. Nothing here closes
                // the dialog after a send.
                String inputText = editText.getText().toString().trim();
                if (!inputText.isEmpty()) {
                    sendBackListener.sendBack(inputText, reply_id);
                }
            }
        });

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus goes to the input when the dialog is built, so typing lands there. The keyboard is
        // not shown explicitly here.
        editText.requestFocus();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public InputMethodManager mInputMethodManager;
            @Override
            public void onDismiss(final DialogInterface dialog) {
                // Keyboard hiding runs 200 ms after the dismiss, through AppUtils.postDelayed.
                AppUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard();
                        dialog.dismiss();
                    }
                }, 200);

            }
        });

        return dialog;
    }

    /**
     * Hides the keyboard using the window token of whatever view has focus in the host activity.
     * If the activity is null or nothing has focus, the NullPointerException is caught and the
     * call does nothing.
     */
    public void hideKeyboard(){
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        } catch (NullPointerException e) {
        }
    }

}
