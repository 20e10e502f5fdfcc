/*
 * Lets the user send feedback text and contact details from a post action in the toolbar menu.
 * onOptionsItemSelected calls submitFeedBack for the menu_post item. submitFeedBack checks both
 * fields after trimming and shows a red toast naming whichever field is blank. If neither is
 * blank, it sends the text of both fields to the server. When the server replies, the screen
 * finishes and shows a message.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.ui.view.ToastState;
import com.ixviza.novel.utils.RetrofitUtil;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content_edit)
    EditText contentEdit;
    @BindView(R.id.contact_edit)
    EditText contactEdit;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getMenu() {
        return R.menu.post_menu;
    }

    @Override
    protected int getLayoutResId() {
        // On API 19 and above, the status bar is made translucent before the layout id is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_feedback;
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.feedback);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_post) {
            submitFeedBack();
        }
        // The selection is still passed to the superclass, for menu_post as well.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        toolbar.setTitle(getString(R.string.feedback));
    }

    /**
     * 提交反馈
     */
    private void submitFeedBack() {
        // Both fields blank gives one combined message. Because the checks use trimmed text,
        // content of only spaces with a filled contact field gives the enter-content toast.
        if (contentEdit.getText().toString().trim().isEmpty() && contactEdit.getText().toString().trim().isEmpty()) {
            ToastState.getInstance().makeText(this, getString(R.string.enter_content_contact), ToastState.RED_ERROR);
        } else if (contentEdit.getText().toString().trim().isEmpty()) {
            ToastState.getInstance().makeText(this, getString(R.string.enter_content), ToastState.RED_ERROR);
        } else if (contactEdit.getText().toString().trim().isEmpty()) {
            ToastState.getInstance().makeText(this, getString(R.string.enter_contact), ToastState.RED_ERROR);
        } else {
            // The values are sent untrimmed, even though the blank checks were made on trimmed
            // text.
            compositeDisposable.add(RetrofitUtil.getApiClient().addFeedback(contentEdit.getText().toString(), contactEdit.getText().toString())
                    .compose(new SimpleTransFormer<>(Object.class))
                    .subscribeWith(new DisposableWrapper<Object>() {
                        @Override
                        public void onNext(Object o) {
                            FeedbackActivity.this.finish();
                            FeedbackActivity.this.showMessage("finish");
                        }
                    }));
        }
    }
}
