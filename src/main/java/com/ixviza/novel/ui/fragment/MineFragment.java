/*
 * Builds the account tab from one server page object held in minePageData. showPage renders it,
 * and the header clicks, the name editor and updateProfile read it back. getApi is the single
 * loader: it fetches the page when logged in and otherwise renders the logged-out state. sign, the
 * avatar upload and the profile update each end by calling it again, so the balance, name and
 * avatar match the server. The avatar flow runs from the upload popup through onSuccess, which
 * uploads the file, to updateProfile with the returned image URL.
 */
package com.ixviza.novel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseFragment;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.ImgUrlString;
import com.ixviza.novel.datas.model.MineBtn;
import com.ixviza.novel.datas.model.MinePageData;
import com.ixviza.novel.datas.model.SignInfo;
import com.ixviza.novel.ui.activity.FAndQActivity;
import com.ixviza.novel.ui.activity.FeedbackActivity;
import com.ixviza.novel.ui.activity.MessageActivity;
import com.ixviza.novel.ui.activity.MsgNoticeActivity;
import com.ixviza.novel.ui.activity.MyCommentsActivity;
import com.ixviza.novel.ui.activity.ReadLogActivity;
import com.ixviza.novel.ui.activity.RecordActivity;
import com.ixviza.novel.ui.activity.SettingActivity;
import com.ixviza.novel.ui.activity.StarRatingActivity;
import com.ixviza.novel.ui.activity.TopupActivity;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.NumImageView;
import com.ixviza.novel.ui.view.SignSuccessDialog;
import com.ixviza.novel.ui.view.SimpleEditPopupWindow;
import com.ixviza.novel.ui.view.UploadImagePopupWindow;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.GlideUtil;
import com.ixviza.novel.utils.NumberUtil;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.ToastUtil;
import com.ixviza.novel.utils.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The "mine" tab: avatar, nickname, coins, the message badge, daily sign-in and the entries to the
 * user's screens. It reloads on every resume, so login, logout and top-up show on return.
 */
public class MineFragment extends BaseFragment implements UploadImagePopupWindow.OnImageSelectListener {

    // Ids of the entries, for the click handler
    private static final int BTN_NOTICE = 1;
    /**
     * The ids must stay distinct because onMineBtnClicked switches on them. Entries sent by the
     * server go through the same switch, so a server entry whose id falls outside 1 to 10 does
     * nothing when clicked.
     */
    private static final int BTN_MESSAGE_RECORD = 2;
    private static final int BTN_RECHARGE_RECORD = 3;
    private static final int BTN_CONSUME_RECORD = 4;
    private static final int BTN_READ_LOG = 5;
    private static final int BTN_MY_REVIEWS = 6;
    private static final int BTN_F_AND_Q = 7;
    private static final int BTN_FEEDBACK = 8;
    private static final int BTN_STAR_RATING = 9;
    private static final int BTN_SETTINGS = 10;

    /**
     * Config id of the "rate us" page that StarRatingActivity shows.
     */
    private static final int RATE_US_CONFIG_ID = 19;

    private NestedScrollView scrollView;
    private ImageView ivIcon;
    private View llUserInfo;
    private TextView tvName;
    private TextView tvUserId;
    private TextView tvLogin;
    private TextView tvBalance;
    private TextView tvSign;
    /**
     * Shows the unread total that showPage computes; setNum(0) is what it receives while logged
     * out.
     */
    private NumImageView ivMessage;

    private MineBtnAdapter mineBtnAdapter;
    /**
     * The adapter is built on this very list object, so showPage clears and refills it in place
     * rather than replacing it, then notifies the adapter.
     */
    private List<MineBtn> mineBtnList = new ArrayList<>();
    /**
     * null while logged out or before the first answer.
     */
    private MinePageData minePageData;
    /**
     * Created on the first avatar click and reused; it is kept as a field so permission grants and
     * activity results can be forwarded to it.
     */
    private UploadImagePopupWindow uploadImagePopupWindow;
    /**
     * Created on the first name edit and reused; its own click listener reads the typed text back
     * through this field.
     */
    private SimpleEditPopupWindow simpleEditPopupWindow;

    public static MineFragment getInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        scrollView = root.findViewById(R.id.scrollView);
        ivIcon = root.findViewById(R.id.iv_icon);
        llUserInfo = root.findViewById(R.id.ll_user_info);
        tvName = root.findViewById(R.id.tv_name);
        tvUserId = root.findViewById(R.id.tv_user_id);
        tvLogin = root.findViewById(R.id.tv_login);
        tvBalance = root.findViewById(R.id.tv_balance);
        tvSign = root.findViewById(R.id.tv_sign);
        ivMessage = root.findViewById(R.id.iv_message);
        // One shared listener serves all six header views and tells them apart by view id, so a
        // new clickable header view needs a case there.
        ivIcon.setOnClickListener(onClickListener);
        tvName.setOnClickListener(onClickListener);
        tvLogin.setOnClickListener(onClickListener);
        tvSign.setOnClickListener(onClickListener);
        ivMessage.setOnClickListener(onClickListener);
        root.findViewById(R.id.tv_top_up).setOnClickListener(onClickListener);

        RecyclerView recycleView = root.findViewById(R.id.recycle_view);
        // Turned off so the list moves with the outer NestedScrollView instead of scrolling on its
        // own.
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mineBtnAdapter = new MineBtnAdapter(mineBtnList);
        recycleView.setAdapter(mineBtnAdapter);
        mineBtnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mineBtnList, which is the adapter's data, so the id is the
                // clicked entry's own, whether it came from the server or the local list.
                onMineBtnClicked(mineBtnList.get(position).id);
            }
        });

        // Covers a "showsign" flag present when the view is first built; later flags reach
        // onHiddenChanged instead.
        checkShowSign();
    }

    @Override
    protected void initData() {
        // The page itself is loaded in onResume, which follows at once.
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here is what makes the page current after returning from login, top-up or the
        // profile screens.
        getApi();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tabs are shown and hidden, so a "showsign" set on the added fragment is read here.
        if (!hidden) {
            checkShowSign();
        }
    }

    public void refreshApi() {
        // Scrolling to the top first keeps the header in view while the page reloads.
        scrollView.scrollTo(0, 0);
        getApi();
    }

    /**
     * "showsign" (from MainActivity.moveMineSignViewFragment) signs in for the day once, then the
     * flag is cleared.
     */
    private void checkShowSign() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean("showsign")) {
            // The flag is cleared in the arguments bundle itself before acting, so a later show or
            // resume does not sign in again.
            bundle.putBoolean("showsign", false);
            if (UserManager.isLogin()) {
                sign();
            } else {
                // When logged out the login screen opens instead; since the flag is already
                // cleared, returning from login does not sign in by itself.
                ActivityManager.getInstance().startLoginActivity();
            }
        }
    }

    private void getApi() {
        if (!UserManager.isLogin()) {
            // Logged out, no request is made and the logged-out look is drawn at once.
            showPage(null);
            return;
        }
        compositeDisposable.add(RetrofitUtil.getApiClient().getMinePage()
                .compose(new SimpleTransFormer<MinePageData>(MinePageData.class))
                .subscribeWith(new DisposableWrapper<MinePageData>() {
                    @Override
                    public void onNext(MinePageData data) {
                        showPage(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An expired token has logged the user out by now.
                        if (!UserManager.isLogin()) {
                            // While the user is still logged in, a failed load leaves the last
                            // page on screen.
                            showPage(null);
                        }
                    }
                }));
    }

    /**
     * A null page shows the logged-out look with the login entry.
     */
    private void showPage(MinePageData data) {
        // Stored before any view is touched, so the click listener and the name editor see the
        // same page that is drawn.
        minePageData = data;
        boolean login = data != null;
        tvLogin.setVisibility(login ? View.GONE : View.VISIBLE);
        llUserInfo.setVisibility(login ? View.VISIBLE : View.GONE);
        tvSign.setVisibility(login ? View.VISIBLE : View.GONE);
        int unread = 0;
        if (login) {
            tvName.setText(data.nickname);
            tvUserId.setText(getString(R.string.mine_user_id, data.id));
            tvBalance.setText(NumberUtil.turnTwo(data.price));
            GlideUtil.loadImage(getActivity(), data.head, ivIcon, R.drawable.icon_head_default);
            // The badge shows the sum of both counts: 2 "mine" messages and 3 system messages show
            // 5.
            unread = data.mine_count + data.system_count;
        } else {
            tvBalance.setText(NumberUtil.turnTwo(0));
            ivIcon.setImageResource(R.drawable.icon_head_default);
        }
        ivMessage.setNum(unread);

        mineBtnList.clear();
        // The server's entries are used only when logged in and the list is non-empty; otherwise,
        // including every logged-out case, the local list is shown.
        if (login && notEmpty(data.mineBtnList)) {
            mineBtnList.addAll(data.mineBtnList);
        } else {
            mineBtnList.addAll(getLocalMineBtnList(unread));
        }
        mineBtnAdapter.notifyDataSetChanged();
    }

    /**
     * The entries used when the server sends none. The notices screen marks every message read,
     * so its entry carries the unread count.
     */
    private List<MineBtn> getLocalMineBtnList(int unread) {
        List<MineBtn> list = new ArrayList<>();
        // Only the notices entry is built with a count; the other entries use the constructor
        // without one.
        list.add(new MineBtn(BTN_NOTICE, R.drawable.ic_tips_remind, getString(R.string.message_record), unread));
        list.add(new MineBtn(BTN_MESSAGE_RECORD, R.drawable.ic_chapter, getString(R.string.mine_message_records)));
        list.add(new MineBtn(BTN_RECHARGE_RECORD, R.drawable.ic_chapter, getString(R.string.recharge_record)));
        list.add(new MineBtn(BTN_CONSUME_RECORD, R.drawable.ic_chapter, getString(R.string.my_consume)));
        list.add(new MineBtn(BTN_READ_LOG, R.drawable.ic_header_readerlog, getString(R.string.read_history)));
        list.add(new MineBtn(BTN_MY_REVIEWS, R.drawable.ic_comment, getString(R.string.my_reviews)));
        list.add(new MineBtn(BTN_F_AND_Q, R.drawable.ic_tips_remind, getString(R.string.f_and_q)));
        list.add(new MineBtn(BTN_FEEDBACK, R.drawable.ic_comment, getString(R.string.feedback)));
        list.add(new MineBtn(BTN_STAR_RATING, R.drawable.ic_praise, getString(R.string.mine_rate_us)));
        list.add(new MineBtn(BTN_SETTINGS, R.drawable.ic_header_moresetting, getString(R.string.settings)));
        return list;
    }

    private void onMineBtnClicked(int id) {
        switch (id) {
            case BTN_NOTICE:
                MsgNoticeActivity.start(getActivity());
                break;
            case BTN_MESSAGE_RECORD:
                // RecordActivity takes the kind of record as a number: 1 for messages, 2 for
                // recharges, 3 for spending, matching the three entries.
                RecordActivity.start(getActivity(), 1);
                break;
            case BTN_RECHARGE_RECORD:
                RecordActivity.start(getActivity(), 2);
                break;
            case BTN_CONSUME_RECORD:
                RecordActivity.start(getActivity(), 3);
                break;
            case BTN_READ_LOG:
                ReadLogActivity.start(getActivity());
                break;
            case BTN_MY_REVIEWS:
                MyCommentsActivity.start(getActivity());
                break;
            case BTN_F_AND_Q:
                FAndQActivity.start(getActivity());
                break;
            case BTN_FEEDBACK:
                FeedbackActivity.start(getActivity());
                break;
            case BTN_STAR_RATING:
                StarRatingActivity.start(getActivity(), RATE_US_CONFIG_ID);
                break;
            case BTN_SETTINGS:
                SettingActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Every header view needs a logged-in user, so while logged out they all open the login. They
     * wait for the page while it loads.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Login is checked first so a logged-out tap never reaches code that reads
            // minePageData.
            if (!UserManager.isLogin()) {
                ActivityManager.getInstance().startLoginActivity();
                return;
            }
            // Logged in but the page not yet loaded: the tap is ignored rather than acting on a
            // null page.
            if (minePageData == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_icon:
                    showUploadImagePopupWindow();
                    break;
                case R.id.tv_name:
                    showEditNamePopupWindow();
                    break;
                case R.id.tv_sign:
                    sign();
                    break;
                case R.id.iv_message:
                    // msgType 0 (the "mine" page) is what MessageActivity.start(Context) sends.
                    MessageActivity.start(getActivity(), MessageActivity.MSG_INDEX_ONE,
                            minePageData.mine_count, minePageData.system_count);
                    break;
                case R.id.tv_top_up:
                    TopupActivity.start(getActivity());
                    break;
                default:
                    break;
            }
        }
    };

    private void sign() {
        compositeDisposable.add(RetrofitUtil.getApiClient().sign()
                .compose(new SimpleTransFormer<SignInfo>(SignInfo.class))
                .subscribeWith(new DisposableWrapper<SignInfo>(LoadingDialog.show(getActivity())) {
                    @Override
                    public void onNext(SignInfo info) {
                        // getCoin is the number of coins granted; the dialog also lists the books
                        // the answer carries.
                        SignSuccessDialog.show(getActivity(), info.getCoin, info.bookDataList);
                        // The balance has grown by the day's coins.
                        getApi();
                    }
                }));
    }

    private void showUploadImagePopupWindow() {
        if (uploadImagePopupWindow == null) {
            // The fragment is passed as the host and also set as the select listener, so the
            // picked image comes back to onSuccess.
            uploadImagePopupWindow = new UploadImagePopupWindow(getActivity(), true, this, false);
            uploadImagePopupWindow.setImageSelectListener(this);
        }
        // Anchored at the bottom of the fragment's root view.
        uploadImagePopupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (uploadImagePopupWindow != null) {
            // Forwarded before the base handling so the popup can go on with the camera or gallery
            // step that asked for the permission.
            uploadImagePopupWindow.onPermissionsGranted(requestCode);
        }
        super.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (uploadImagePopupWindow != null) {
            // The pick or capture result goes to the popup, which turns it into a file and calls
            // onSuccess on this fragment.
            uploadImagePopupWindow.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSDCardNotFound() {
        // Called by the popup when it reports no SD card for the image.
        ToastUtil.showMessage(getActivity(), R.string.mine_sd_card_not_found);
    }

    /**
     * The picked image is uploaded, then its path becomes the avatar.
     */
    @Override
    public void onSuccess(File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Sent as a multipart part named "file" with the file's own name; the server answers with
        // the stored image URL.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        compositeDisposable.add(RetrofitUtil.getApiClient().uploadPic(body)
                .compose(new SimpleTransFormer<ImgUrlString>(ImgUrlString.class))
                .subscribeWith(new DisposableWrapper<ImgUrlString>(LoadingDialog.show(getActivity(), getString(R.string.uploading))) {
                    @Override
                    public void onNext(ImgUrlString data) {
                        // The name is passed as null so only the avatar changes.
                        updateProfile(data.imgurl, null);
                    }
                }));
    }

    private void showEditNamePopupWindow() {
        if (simpleEditPopupWindow == null) {
            simpleEditPopupWindow = new SimpleEditPopupWindow(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // tv_post submits the name; any other click in the popup closes it.
                    if (view.getId() == R.id.tv_post) {
                        String name = simpleEditPopupWindow.getEditText();
                        // An empty name is not sent and the popup stays open.
                        if (!name.isEmpty()) {
                            updateProfile(null, name);
                        }
                    } else {
                        simpleEditPopupWindow.dismiss();
                    }
                }
            });
            // The width is set once, when the popup is first made.
            simpleEditPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Refilled with the current nickname on every opening, so a name typed earlier and not
        // posted is discarded; minePageData is non-null here because the click listener checked
        // it.
        simpleEditPopupWindow.setEditText(minePageData.nickname);
        simpleEditPopupWindow.setEditTextFocus();
        simpleEditPopupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * A null headurl or username is left as it is. The gender is always sent, so the current one
     * is passed back.
     */
    private void updateProfile(String headurl, String username) {
        // Both the avatar and the name path come here, each sending null for the field it leaves
        // unchanged.
        compositeDisposable.add(RetrofitUtil.getApiClient().updateUserInfo(headurl, username, minePageData.gender)
                .compose(new SimpleTransFormer<Object>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Closes the name popup on success; after an avatar change it is either
                        // null or already closed.
                        if (simpleEditPopupWindow != null) {
                            simpleEditPopupWindow.dismiss();
                        }
                        // Reloads the page so the new name or avatar is drawn from the server's
                        // answer.
                        getApi();
                    }
                }));
    }

    /**
     * Entries from the server carry an icon URL, the local ones a drawable.
     */
    private static class MineBtnAdapter extends BaseQuickAdapter<MineBtn, BaseViewHolder> {

        private MineBtnAdapter(List<MineBtn> data) {
            super(R.layout.item_mine_btn, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MineBtn item) {
            helper.setText(R.id.tv_title, item.title);
            ImageView ivIcon = helper.getView(R.id.iv_icon);
            // A non-null URL wins over the drawable, which local entries set.
            if (item.btnIconUrl != null) {
                GlideUtil.loadImage(mContext, item.btnIconUrl, ivIcon);
            } else {
                ivIcon.setImageResource(item.icon);
            }
            TextView tvCount = helper.getView(R.id.tv_count);
            tvCount.setText(String.valueOf(item.count));
            // The count is hidden at zero or below, so only entries with something to report show
            // one.
            tvCount.setVisibility(item.count > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
