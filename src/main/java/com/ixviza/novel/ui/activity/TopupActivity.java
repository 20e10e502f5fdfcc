/*
 * Shows the user's balance and nickname and the payment methods they can top up with. Each
 * onResume fetches the profile. After a successful profile response it fetches the payment method
 * list and refreshes the adapter, which shares paymentMethodList with the click handler. Tapping a
 * method opens RechargeActivity directly for modes 1 and 2, first asks for a mode through
 * SelectPaymentDialog for mode 3, and shows an error toast otherwise. The optional "re_bookid"
 * extra is passed on to RechargeActivity in both paths.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.PaymentMethod;
import com.ixviza.novel.datas.model.UserProfile;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.SelectPaymentDialog;
import com.ixviza.novel.utils.GlideUtil;
import com.ixviza.novel.utils.NumberUtil;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TopupActivity extends BaseActivity {
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    /**
     * Backs the adapter and is cleared and refilled in place, never replaced, so click positions
     * index the same rows the list shows.
     */
    private List<PaymentMethod> paymentMethodList = new ArrayList<>();

    private PaymentMethodAdapter paymentMethodAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, TopupActivity.class);
        context.startActivity(intent);
    }

    /**
     * Adds the book id that is forwarded to RechargeActivity; the no-argument start leaves it
     * absent, which is read as 0.
     */
    public static void start(Context context, int readBookId) {
        Intent intent = new Intent(context, TopupActivity.class);
        intent.putExtra("re_bookid", readBookId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_topup;
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.topup_info);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Nested scrolling is turned off for the list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        paymentMethodAdapter = new PaymentMethodAdapter(paymentMethodList);
        recyclerView.setAdapter(paymentMethodAdapter);

        paymentMethodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int payType = paymentMethodList.get(position).pay_type;
                int openType = paymentMethodList.get(position).open_type;
                int mode = paymentMethodList.get(position).mode;
                // Example: mode 2 opens RechargeActivity straight away, mode 3 shows the dialog,
                // and mode 0 or 4 shows the error toast.
                if (mode == 1 || mode == 2) {
                    int re_bookid = getIntent().getIntExtra("re_bookid", 0);
                    RechargeActivity.start(TopupActivity.this, payType, openType, mode,re_bookid);
                } else if (mode == 3) {
                    showSelectPaymentDialog(payType, openType);
                } else {
                    ToastUtil.showMessage(TopupActivity.this, R.string.tips_topup_error);
                }
            }
        });
    }


    /**
     * 获取用户信息
     */
    private void getMyInfo() {
        // Shows a loading dialog for the profile request. A successful response, even null, then
        // starts the payment list request, so the list loads only after the profile call succeeds.
        compositeDisposable.add(RetrofitUtil.getApiClient().getProfile()
                .compose(new SimpleTransFormer<UserProfile>(UserProfile.class))
                .subscribeWith(new DisposableWrapper<UserProfile>(LoadingDialog.show(this, getString(R.string.loading_text))) {
                    @Override
                    public void onNext(UserProfile data) {
                        if (data != null) {
                            // Balance is set only when a profile came back; the nickname only when
                            // it is non-null.
                            tvBalance.setText(NumberUtil.turnTwo(data.price));
                            if (data.nickname != null) {
                                if (tvName != null) {
                                    tvName.setText(data.nickname);
                                }
                            }
                        }

                        getPayMethodList();

                    }

                    @Override
                    public void onFinish() {

                        super.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    private static String floatTrans(float val) {
        double vald = val;
        if (vald % 1 == 0) {
            return String.valueOf((int) val);
        } else {
            return String.valueOf(val);
        }
    }

    /**
     * 获取支付列表
     */
    private void getPayMethodList() {
        compositeDisposable.add(RetrofitUtil.getApiClient().getPayMethodList("")
                .compose(new SimpleTransFormer<List<PaymentMethod>>(List.class))
                .subscribeWith(new DisposableWrapper<List<PaymentMethod>>(LoadingDialog.show(this, getString(R.string.loading_text))) {
                    @Override
                    public void onNext(List<PaymentMethod> data) {
                        // A null or empty response leaves the current list and adapter untouched.
                        if (data != null && data.size() > 0) {
                            paymentMethodList.clear();
                            paymentMethodList.addAll(data);
                            paymentMethodAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));

    }

    /**
     * Inner class, so each row's image load uses the adapter's mContext.
     */
    public class PaymentMethodAdapter extends BaseQuickAdapter<PaymentMethod, BaseViewHolder> {
        private PaymentMethodAdapter(List<PaymentMethod> data) {
            super(R.layout.item_payment_method_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PaymentMethod item) {
            // Each row shows only the method's picture in iv_payment; no text is bound.
            GlideUtil.loadImage(mContext, item.pic, helper.getView(R.id.iv_payment));
        }
    }


    /**
     * 显示选择支付方式对话框
     */
    private void showSelectPaymentDialog(int payType, int openType) {
        // The mode picked in the dialog replaces the item's mode, while payType and openType come
        // from the tapped item.
        SelectPaymentDialog.show(this, new SelectPaymentDialog.OnSelectPaymentClickListener() {
            @Override
            public void onSelectItem(int mode) {
                // Read when the user picks, not when the dialog opens; 0 if the screen was started
                // without a book id.
                int re_bookid = getIntent().getIntExtra("re_bookid", 0);
                RechargeActivity.start(TopupActivity.this, payType, openType, mode,re_bookid);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        // The profile and payment list are fetched again each time the screen comes to the front,
        // e.g. when returning from RechargeActivity.
        getMyInfo();
        super.onResume();
    }


}
