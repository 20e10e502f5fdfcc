/*
 * Shows a recharge screen: it loads a price list from the server for a pay type and mode, lets the
 * user pick an item, creates a server order, and then either runs an in-app billing purchase (pay
 * type 5) or opens a web page at the returned redirect URL (pay type 6). For billing, an IabHelper
 * is set up in init and queries the inventory so that matching owned purchases are consumed. A
 * finished purchase whose product matches the selected row is consumed, and a success reported
 * through onGooglePaySuccess is posted to the server's getCoin call. payItemList is shared by the
 * list adapter, the billing listeners and the order calls, and GpPosition ties one of its rows to
 * the purchase in progress.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.PayInfo;
import com.ixviza.novel.datas.model.PaymentItem;
import com.ixviza.novel.datas.model.PaymentMethodItems;
import com.ixviza.novel.datas.model.PaymentTips;
import com.ixviza.novel.datas.model.Result;
import com.ixviza.novel.ui.adapter.RechargeListAdapter;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.ToastState;
import com.ixviza.novel.ui.view.itemdecoration.SpaceItemDecoration;
import com.ixviza.novel.utils.DateFormatUtil;
import com.ixviza.novel.utils.DensityUtil;
import com.ixviza.novel.utils.GlideUtil;
import com.ixviza.novel.utils.LogUtil;
import com.ixviza.novel.utils.PayUtil;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.ToastUtil;
import com.ixviza.novel.utils.googlePayUtil.AuxiliaryUtils;
import com.ixviza.novel.utils.googlePayUtil.IabHelper;
import com.ixviza.novel.utils.googlePayUtil.IabResult;
import com.ixviza.novel.utils.googlePayUtil.Inventory;
import com.ixviza.novel.utils.googlePayUtil.Purchase;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RechargeActivity extends BaseActivity implements PayUtil.OnPayCallBack {


    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_recharge_count_down)
    TextView tvRechargeCountDown;

    /**
     * Chooses what a tap on a price row does: 0 orders the item at once, 1 only marks it as
     * selected.
     */
    private int openType=0;


    /**
     * Backing list of rechargeListAdapter; it is always refilled in place with clear and addAll,
     * so the adapter keeps seeing the same list object.
     */
    private List<PaymentItem.PriceListBean> payItemList = new ArrayList<>();
    private RechargeListAdapter rechargeListAdapter;

    private String mPrice;
    /**
     * 5 selects the in-app billing path and 6 the web redirect path in getPayInfo.
     */
    private int payType=5;
    /**
     * Row index in payItemList of the item being bought; getPurchaseId and GooglePayAddCoin both
     * read it, so it must keep pointing at the same row until the coin request returns.
     */
    private int GpPosition;
    private IabHelper iabHelper;
    private boolean iabHelperFinish;
    private boolean isPaying;

    /**
     * Index of the selected entry in paymentMethodItems, set by taps in the header grid.
     */
    private int paymentMethodItemsPos;
    private List<PaymentMethodItems> paymentMethodItems=new ArrayList<>();
    /**
     * Sent with every order: set to mode when openType is 0, or to the selected payment method's
     * id by defaultSubType.
     */
    private int subType;
    private RechargeModeAdapter rechargeModeAdapter ;

    private int re_bookid;
    private int mode;
    /**
     * Becomes false when billing setup fails, after which toBuyGooglePay refuses to start a
     * purchase.
     */
    private boolean supportGooglePlay=true;

    @Override
    protected int getLayoutResId() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so it is added only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_recherge;
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.recharge);
    }

    /**
     * The extra keys written here must match the ones init reads back.
     */
    public static void start(Context context, int payType, int openType, int mode, int re_bookid) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("payType", payType);
        intent.putExtra("openType", openType);
        intent.putExtra("mode", mode);
        intent.putExtra("re_bookid", re_bookid);
        context.startActivity(intent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Billing setup runs asynchronously, so it is started here and may still be running after
        // the price list has loaded.
        if (payType==5){
            initializationGooglePay();
        }
        openType=getIntent().getIntExtra("openType",0);
        // mode falls back to 1 and re_bookid to 0 when the extras are absent.
        mode=getIntent().getIntExtra("mode",1);
        re_bookid=getIntent().getIntExtra("re_bookid",0);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        rechargeListAdapter=new RechargeListAdapter(payItemList,openType);
        recycleView.setAdapter(rechargeListAdapter);
    }

    @Override
    protected void initData() {
        getPriceListsV1();
    }

    /**
     * Fetches the price list for payType and mode behind a non-cancelable loading dialog. A null
     * or empty response leaves the current list untouched; a non-empty one installs the row click
     * listener again and replaces the rows.
     */
    private void getPriceListsV1() {
        compositeDisposable.add(RetrofitUtil.getApiClient().getPriceListsByMode(payType,mode)
                .compose(new SimpleTransFormer<>(PaymentItem.class))
                .subscribeWith(new DisposableWrapper<PaymentItem>(LoadingDialog.show(this,getString(R.string.loading_text),false)) {
                    @Override
                    public void onNext(PaymentItem baseEntity) {
                        if (baseEntity!=null && baseEntity.priceList!=null && baseEntity.priceList.size()>0) {
                            initListener();
                            payItemList.clear();
                            payItemList.addAll(baseEntity.priceList);
                            rechargeListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));

    }

    /**
     * Counts down from endtime to 0 seconds once per second and then reloads the prices. For
     * endtime 3, intervalRange emits 0 to 3, which the map turns into 3, 2, 1, 0; the display
     * multiplies by 1000 because formatDayTime takes milliseconds.
     */
    private void countDownDiscount(String time,long endtime) {
        compositeDisposable.add(Flowable.intervalRange(0, endtime + 1, 0, 1, TimeUnit.SECONDS)
                .map((aLong) -> endtime - aLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((aLong) -> {
                    LogUtil.d("aLong", aLong);
                    tvRechargeCountDown.setText(time + " " + DateFormatUtil.formatDayTime(aLong*1000L));
                })
                .doOnComplete(() -> {
                    getPriceListsV1();
                })
                .subscribe());
    }

    /**
     * Fills the price list from the first payment method, selects its first item and adds the
     * payment method header. paymentMethodItems must be non-empty, or get(0) throws.
     */
    private void setRecycleViewSetting() {
        payItemList.clear();
        List<PaymentItem.PriceListBean> priceList = paymentMethodItems.get(0).items;
        payItemList.addAll(priceList);

        defaultSubType(0,0);
        rechargeListAdapter.addHeaderView(addAdapterHeader());
    }

    private void initListener() {
        // The listener reads payItemList at tap time, so it always acts on the rows currently
        // shown.
        rechargeListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (openType==0){
                subType=mode;
                // Passes the row's server id for the order and the row index for the billing
                // lookups.
                getPayInfo(payItemList.get(position).id,position);
            }else if (openType==1){
                defaultSubType(paymentMethodItemsPos,position);
            }
        });
    }

    /**
     * Creates a server order from the item id, payType, subType and re_bookid. For type 5 it
     * records the row and starts a purchase carrying the returned order number, or shows an error
     * toast if there is none; for type 6 it opens the redirect URL only when one is returned. Any
     * other type does nothing.
     */
    private void getPayInfo(int id,int position) {
        compositeDisposable.add(RetrofitUtil.getApiClient().setPayOrder(id, payType, subType,re_bookid)
                .compose(new SimpleTransFormer<>(PayInfo.class))
                .subscribeWith(new DisposableWrapper<PayInfo>() {
                    @Override
                    public void onNext(PayInfo baseEntity) {
                        if (payType == 5) {
                            // Set before the purchase starts so getPurchaseId and the purchase
                            // listener resolve the same row.
                            GpPosition = position;
                            PayUtil.googlePay(RechargeActivity.this);
                            if (baseEntity.order_number != null){
                                toBuyGooglePay(baseEntity.order_number);
                            }else {
                                ToastState.getInstance().makeText(RechargeActivity.this, getString(R.string.google_pay_failed),
                                        Toast.LENGTH_LONG);
                            }
                        } else if (payType == 6 && baseEntity.redirect_url != null) {
                                WebViewActivity.start(RechargeActivity.this, getString(R.string.webview_topup_title),
                                        baseEntity.redirect_url);
                        }
                    }
                }));
    }



    /**
     * Builds the header holding a two-column grid of payment methods. Tapping a method switches
     * payItemList to that method's items, highlights the method and selects its first item.
     */
    private View addAdapterHeader() {
        View view = getLayoutInflater().inflate(R.layout.item_recharge_header, (ViewGroup) recycleView.getParent(), false);
        RecyclerView recycleRechargeMode = view.findViewById(R.id.recycle_recharge_mode);
        recycleRechargeMode.setNestedScrollingEnabled(false);
        recycleRechargeMode.setLayoutManager(new GridLayoutManager(this,2));
        // Gap between grid cells: 6sp converted to pixels for the current display.
        int spm= DensityUtil.sp2px(this, 6);
        recycleRechargeMode.addItemDecoration(new SpaceItemDecoration(spm,1));
        rechargeModeAdapter = new RechargeModeAdapter(paymentMethodItems);
        recycleRechargeMode.setAdapter(rechargeModeAdapter);
        rechargeModeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()  {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                paymentMethodItemsPos=position;
                rechargeModeAdapter.setCurPosition(position);
                payItemList.clear();
                payItemList.addAll(paymentMethodItems.get(position).items);
                rechargeListAdapter.openLoadAnimation(1);
                defaultSubType(paymentMethodItemsPos,0);
            }
        });
        return view;
    }

    /**
     * Sets subType to the chosen method's id and then marks the chosen item in the price adapter
     * by its item id, not by its row index. For a method with id 3 and items with ids 10 and 11,
     * position 1 gives subType 3 and a current value of 11. If the method has no items, only
     * subType changes.
     */
    private void defaultSubType(int paymentMethodItemsPos,int position) {
        final PaymentMethodItems paymentMethodItems = this.paymentMethodItems.get(paymentMethodItemsPos);
        this.subType=paymentMethodItems.id;
        if (paymentMethodItems.items.size()<=0)return;
        int id = paymentMethodItems.items.get(position).id;
        rechargeListAdapter.setCurPosition(id);
    }

    /**
     * Footer showing the tip title and text.
     */
    private View addAdapterFooter(PaymentTips pay_tips) {
        View view = getLayoutInflater().inflate(R.layout.item_recharge_footer, (ViewGroup) recycleView.getParent(), false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(pay_tips.title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(pay_tips.content);
        return view;
    }

    /**
     * Creates the billing helper only once. Setup finishes asynchronously: on failure it shows a
     * message and turns off supportGooglePlay; on success it queries the inventory so owned
     * purchases can be consumed. If another async operation is running, the query throws and a
     * failure toast is shown.
     */
    private void initializationGooglePay() {
        if (iabHelper == null) {
            iabHelper = new IabHelper(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY");
            iabHelper.enableDebugLogging(true);
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()){
                        showMessage(getString(R.string.google_pay_nonsupport));
                        supportGooglePlay=false;
                        return;
                    }
                    if (iabHelper==null){
                        return;
                    }
                    try {
                        iabHelper.queryInventoryAsync(queryInventoryFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                        ToastUtil.showMessage(RechargeActivity.this, R.string.google_pay_failed);
                    }
                }
            });
        }
    }




    /**
     * Consumes a finished purchase only when its product id equals the id built for the row in
     * GpPosition; purchases of any other product are left as they are.
     */
    private IabHelper.OnIabPurchaseFinishedListener iabPurchaseFinishedListener = new IabHelper
            .OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            if (iabHelper == null) {
                return;
            }
            String purchaseId = info.getSku();
            if (purchaseId.equals(getPurchaseId(GpPosition))) {
                try {
                    iabHelper.consumeAsync(info, consumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    showMessage("Error consuming gas. Another async operation in progress.");
                }
            }
        }

    };

    private IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper
            .OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase info, IabResult result) {
            if (iabHelper == null) {

            }
        }
    };

    /**
     * Starts the billing purchase for the row in GpPosition and attaches the server order number
     * to it. Any exception shows a message and queries the inventory again, so that products
     * already owned get consumed.
     */
    private void toBuyGooglePay(String orderNo) {
        if (!supportGooglePlay){
            showMessage(getString(R.string.google_pay_nonsupport));
            return;
        }
        try {
            String purchaseId = getPurchaseId(GpPosition);
            iabHelper.launchPurchaseFlow(this,
                    purchaseId,
                    1001,
                    iabPurchaseFinishedListener,
                    orderNo);
        } catch (Exception e) {
            ToastUtil.showMessage(this, R.string.google_pay_pay);
            try {
                iabHelper.queryInventoryAsync(queryInventoryFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * After an inventory query, looks up every row's product id and consumes each owned purchase
     * that passes AuxiliaryUtils.verifyDeveloperPayload. A failed query shows a toast and consumes
     * nothing.
     */
    private IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IabHelper
            .QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if (iabHelper == null) {
                return;
            }
            if (result.isFailure()) {
                ToastUtil.showMessage(RechargeActivity.this, R.string.google_pay_goods);
                return;
            }
            if (payItemList.size() > 0) {
                for (int i = 0; i < payItemList.size(); i++) {
                    Purchase purchase = inv.getPurchase(getPurchaseId(i));
                    if (purchase != null && AuxiliaryUtils.verifyDeveloperPayload(purchase)) {
                        try {
                            iabHelper.consumeAsync(inv.getPurchase(getPurchaseId(i)),
                                    consumeFinishedListener);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            ToastUtil.showMessage(RechargeActivity.this, "Error consuming gas. Another async " +
                                    "operation in progress.");
                        }
                    }
                }
            }

        }
    };

    /**
     * The product id is the fixed prefix followed by the row's price, so a price of 499 gives
     * "shubi499"; rows with equal prices share one product id. The position must be inside
     * payItemList.
     */
    private String getPurchaseId(int position) {
        return "shubi" + payItemList.get(position).price;
    }

    @Override
    public void onPaySuccess() {
        PayResultActivity.start(this, 1);
    }

    @Override
    public void onGooglePaySuccess(String orderNo, String signedData, String signature) {
        // Sends the purchase data to the server so the selected item can be credited.
        GooglePayAddCoin(orderNo, signedData, signature);
    }

    @Override
    public void onGoogleSubSuccess(String orderNo, String signedData) {

    }

    /**
     * Releases the billing lock and the PayUtil callback before showing the failure result, code
     * 0.
     */
    @Override
    public void onPayFail() {
        stopPayService();
        PayResultActivity.start(this, 0);
    }

    /**
     * flagEndAsync tells the helper that its async operation is over, so the next purchase or
     * query can start. Clearing the static PayUtil.onPayCallBack stops further pay events from
     * reaching this activity.
     */
    private void stopPayService() {
        if (payType == 5 && iabHelper != null) {
            iabHelper.flagEndAsync();
        }
        PayUtil.onPayCallBack = null;
        isPaying = false;
    }

    @Override
    public void onPayCancel() {
        stopPayService();
        ToastState.getInstance().makeText(this, getString(R.string.pay_cancel), ToastState.RED_ERROR);
    }

    /**
     * Posts the row's id, order number, signed data and signature. A result of 0 closes this
     * screen and shows the success result. Any other result only clears isPaying and keeps the
     * screen open; a request error releases billing and shows the failure result.
     */
    private void GooglePayAddCoin(String orderNo, String signedData, String signature) {
        compositeDisposable.add(RetrofitUtil.getApiClient()
                .getCoin(String.valueOf(payItemList.get(GpPosition).getId()), orderNo, signedData,
                        signature)
                .compose(new SimpleTransFormer<>(Result.class))
                .subscribeWith(new DisposableWrapper<Result>() {
                    @Override
                    public void onNext(Result baseEntity) {
                        isPaying = false;
                        if (baseEntity.result == 0) {
                            finish();
                            PayResultActivity.start(RechargeActivity.this, 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopPayService();
                        PayResultActivity.start(RechargeActivity.this, 0);
                        super.onError(e);
                    }
                }));
    }
    @Override
    protected void onStop() {
        if (mPrice != null) {
            mPrice = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The static callback would otherwise keep a reference to the destroyed activity.
        PayUtil.onPayCallBack = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PayUtil sees each activity result first, so it can deliver pay outcomes through the
        // callback methods above.
        PayUtil.onActivityResult(requestCode, resultCode, data, this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tv_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge:
                // Orders the adapter's current value, which defaultSubType sets to an item id, and
                // passes 0 as the row for the billing lookups.
                if (payItemList!=null && payItemList.size()>0){
                    getPayInfo(rechargeListAdapter.getCurPosition(),0);
                }
                break;
        }
    }



    /**
     * Grid adapter for payment methods that shows each method's icon and name. The row at
     * curPosition gets an accent border and the other rows a light one, which requires each row
     * background to be a GradientDrawable.
     */
    public class RechargeModeAdapter extends BaseQuickAdapter<PaymentMethodItems, BaseViewHolder> {


        private int curPosition;
        private RechargeModeAdapter(List<PaymentMethodItems> data) {
            super(R.layout.item_recharge_mode_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PaymentMethodItems item) {
            GlideUtil.loadImage(mContext, item.pm_pic, helper.getView(R.id.iv_mode));
            ((TextView) helper.getView(R.id.tv_mode)).setText(item.name);
            LinearLayout llModeLayout = helper.getView(R.id.ll_mode_layout);
            if (curPosition == helper.getLayoutPosition()) {
                ((GradientDrawable)llModeLayout.getBackground()).setStroke(4,mContext.getResources().getColor(R.color.colorAccent));
            }else {
                ((GradientDrawable)llModeLayout.getBackground()).setStroke(4,mContext.getResources().getColor(R.color.white_f7));
            }
        }

        /**
         * Redraws every row so the previous highlight is cleared.
         */
        public void setCurPosition(int curPosition){
            this.curPosition=curPosition;
            notifyDataSetChanged();
        }
    }
}
