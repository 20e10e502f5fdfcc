/*
 * Shows the about screen. init puts the app's version name from AppUtils into the version_name
 * string on one text view, and nothing is loaded afterwards.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.utils.AppUtils;

/**
 * The about page: the app's name and version.
 */
public class VersionActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, VersionActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_version;
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.about);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        TextView tvVersion = findViewById(R.id.tv_version);
        // The version name is formatted into the version_name resource string.
        tvVersion.setText(String.format(getString(R.string.version_name), AppUtils.getAppVersionName(this)));
    }

    /**
     * Nothing to fetch; the page is complete after init.
     */
    @Override
    protected void initData() {

    }
}
