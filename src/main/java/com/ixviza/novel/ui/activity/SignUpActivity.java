/*
 * Hosts SignUpFragment in the container view and otherwise relies on BaseActivity; start launches
 * it from any Context with no extras.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.ui.fragment.SignUpFragment;
import com.ixviza.novel.utils.FragmentUtil;

public class SignUpActivity extends BaseActivity {
    public static void start(Context context) {
        Intent starter = new Intent(context, SignUpActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // Replaces whatever is in container with a new SignUpFragment, tagged "SignUpFragment",
        // each time init runs.
        FragmentUtil.replaceFragmentToActivity(R.id.container, SignUpFragment.newInstance(),
            getSupportFragmentManager(),"SignUpFragment");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // Back press keeps the default behavior.
        super.onBackPressed();
    }
}
