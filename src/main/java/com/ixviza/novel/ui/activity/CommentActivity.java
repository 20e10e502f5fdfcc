/*
 * Screen for writing a text review of one book. The post menu item sends the trimmed text with the
 * book id and a fixed rating of 5.0, and the screen closes only when the server accepts it.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.utils.RetrofitUtil;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.comment_edit)
    EditText commentEdit;

    private int bookId;

    public static void start(Context activity, int bookId) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("bookId", bookId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        // The translucent status flag is added only on KitKat and later, before the layout id is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_comment;
    }

    @Override
    protected int getMenu() {
        return R.menu.post_menu;
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.add_comment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_post:
                addComment();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Stays 0 when the "bookId" extra is missing.
        bookId = getIntent().getIntExtra("bookId", 0);
    }

    @Override
    protected void initData() {

    }

    private void addComment() {
        // Trimmed, so whitespace-only input counts as empty and only shows the hint, with no
        // request.
        String commentStr = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(commentStr)) {
            showMessage(getString(R.string.write_reviews_des));
            return;
        }
        // The rating argument is always 5.0, whatever the user wrote.
        compositeDisposable.add(RetrofitUtil.getApiClient().addBookComment(bookId, commentStr, 5.0f)
                .compose(new SimpleTransFormer<Object>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object value) {
                        // On failure nothing here runs, so the screen stays open with the text in
                        // place and DisposableWrapper's default error handling applies.
                        finish();
                    }
                }));
    }
}
