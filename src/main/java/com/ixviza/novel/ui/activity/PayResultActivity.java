/*
 * Shows the outcome of a payment chosen by the "result" extra, where 1 means success and 0
 * failure, with an optional remark text. init only reads the extras. initData, which uses them,
 * sets the text, the button label and the icon. Both the back key and the button close the screen.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;

public class PayResultActivity extends BaseActivity {


    /**
     * Passes only result, so remark reads as null and payType as 0.
     */
    public static void start(Context context, int result) {
        Intent starter = new Intent(context, PayResultActivity.class);
        starter.putExtra("result", result);
        context.startActivity(starter);
    }

    @BindView(R.id.result_text)
    TextView resultText;
    @BindView(R.id.back_btn)
    Button backBtn;
    @BindView(R.id.iv_result)
    ImageView ivResult;
    private int result;
    private String remark;
    private int payType;

    @Override
    protected void init(Bundle savedInstanceState) {
        result = getIntent().getIntExtra("result", 0);
        remark = getIntent().getStringExtra("remark");
        payType = getIntent().getIntExtra("payType", 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initData() {
        // result 1 shows the success text, the back label and the success icon.
        if (result == 1) {
            resultText.setText(getString(R.string.payment_success));
            backBtn.setText(R.string.back_to_novel);
            ivResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_payment_success));
        } else {
            // result 0 with no remark shows the failure text, label and icon. With a remark, only
            // the text is replaced by the remark. Any other result leaves the layout's own
            // content.
            if (TextUtils.isEmpty(remark) && result == 0) {
                resultText.setText(getString(R.string.payment_fail));
                backBtn.setText(R.string.back_to_novel);
                ivResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_payment_failed));
            } else if (result == 0 && !TextUtils.isEmpty(remark)) {
                resultText.setText(remark);
            }
        }

    }

    /**
     * Closes the screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.back_btn)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
