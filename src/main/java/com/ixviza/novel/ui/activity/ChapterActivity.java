/*
 * Shows a book's chapter list and opens chapters in ReadActivity, selling locked ones. Each resume
 * reloads the chapter list and the saved reading position, and also the coin balance for logged-in
 * users. Tapping a type 1 chapter starts the purchase flow: login if needed, then top-up if the
 * price exceeds the balance, an immediate purchase if auto-buy is on, or else a dialog offering
 * purchase or a rewarded ad. A successful purchase or ad reward marks the chapter type 2 locally,
 * opens it and moves the highlight. List positions are 0-based, while ReadActivity receives
 * position plus one.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.ResponseError;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.BookDetail;
import com.ixviza.novel.datas.model.Chapter;
import com.ixviza.novel.datas.model.MyCoins;
import com.ixviza.novel.interfaces.AdsUnlockChapter;
import com.ixviza.novel.interfaces.AutoBuyChapterInterface;
import com.ixviza.novel.ui.adapter.ChapterListAdapter;
import com.ixviza.novel.ui.view.BuyChapterDialog;
import com.ixviza.novel.ui.view.ConfirmCancelDialog;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.itemdecoration.LinearDividerItemDecoration;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.GoogleAdmob;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.SharedPreUtil;
import com.ixviza.novel.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class ChapterActivity extends BaseActivity {
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    private List<Chapter> chapterList = new ArrayList<>();
    /**
     * Stays 0 when the "bookId" extra is missing.
     */
    private int bookId;
    private ChapterListAdapter chapterListAdapter;
    /**
     * 0-based index of the highlighted chapter; read from SharedPreUtil on resume and updated
     * whenever a chapter is opened from here.
     */
    private int curPosition;
    private String bookName;
    private GoogleAdmob googleAdmob;
    /**
     * Coin balance from myCoins; remains 0 until that request succeeds, and is never fetched for
     * logged-out users.
     */
    private float balance;
    private LoadingDialog loadingDialog;
    private BuyChapterDialog buyChapterDialog;
    private ConfirmCancelDialog confirmCancelDialog;

    /**
     * Starts without extras, leaving bookId 0 and the title null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChapterActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, int bookId, String title) {
        Intent intent = new Intent(context, ChapterActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.chapter);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        bookId = getIntent().getIntExtra("bookId", 0);
        bookName = getIntent().getStringExtra("title");
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        chapterListAdapter = new ChapterListAdapter(chapterList);
        recycleView.setAdapter(chapterListAdapter);
        chapterListAdapter.bindToRecyclerView(recycleView);
        recycleView.addItemDecoration(new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        chapterListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 1 chapters go to the purchase flow; any other type opens directly.
                // ReadActivity gets position + 1, so the third row (position 2) opens chapter 3.
                if (chapterList.get(position).type == 1) {
                    showBuyDialog(position);
                } else {
                    ReadActivity.start(ChapterActivity.this, new BookDetail(bookId, bookName, position + 1));
                    curPosition = position;
                    chapterListAdapter.setCurPosition(curPosition);
                }
            }
        });
        /**
         * 广告
         */
        googleAdmob = new GoogleAdmob(this, rewardCallback);
    }

    @Override
    protected void onResume() {
        // The position is stored per book, e.g. book 15 reads key "readCurrentChapter15",
        // defaulting to 0.
        curPosition = SharedPreUtil.getInt("readCurrentChapter" + bookId, 0);
        // Runs asynchronously; its onNext scrolls to the curPosition set just above.
        getChapterList();
        if (chapterListAdapter != null) {
            chapterListAdapter.setCurPosition(curPosition);
        }
        getMyWallet();
        googleAdmob.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        googleAdmob.onPause();
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        googleAdmob.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    /**
     * 获取章节列表
     */
    private void getChapterList() {
        compositeDisposable.add(RetrofitUtil.getApiClient().getChapterList(bookId)
                .compose(new SimpleTransFormer<>(List.class))
                .subscribeWith(new DisposableWrapper<List<Chapter>>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(List<Chapter> responseBody) {
                        // Clearing first keeps repeated resumes from duplicating rows; a null or
                        // empty response leaves the list empty.
                        chapterList.clear();
                        if (responseBody != null && responseBody.size() > 0) {
                            chapterList.addAll(responseBody);
                        }
                        // The adapter receives the same chapterList instance the click listener
                        // indexes into.
                        chapterListAdapter.setNewData(chapterList);
                        recycleView.scrollToPosition(curPosition);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    /**
     * 章节购买
     */
    private void showBuyDialog(final int chapter) {
        // Logged-out users are sent to login and no dialog or purchase happens.
        if (!UserManager.isLogin()) {
            ActivityManager.getInstance().startLoginActivity();
            return;
        }
        String unlockText = getString(R.string.unlock_chapter);
        boolean isAutoBuy = SharedPreUtil.getBoolean("isAutoBuy", false);
        // The price is a string parsed with Float.valueOf; a non-numeric value throws
        // NumberFormatException. E.g. price "30" with balance 25 shows the top-up dialog; with
        // balance 40 and auto-buy on it buys at once.
        String coins = chapterList.get(chapter).one_price;
        String confirmText;
        boolean needTopUp;
        if (Float.valueOf(coins) > balance) {//余额不足
            confirmText = getString(R.string.top_up);
            needTopUp = true;
        } else {//余额充足
            if (isAutoBuy) {
                buyChapter(chapter);
                return;
            } else {
                confirmText = unlockText;
                needTopUp = false;
            }
        }
        buyChapterDialog = BuyChapterDialog.show(this, coins, balance,
                confirmText, getString(R.string.cancel), needTopUp, new AutoBuyChapterInterface() {
                    @Override
                    public void buySingleChapter() {
                        // The confirm action is chosen by comparing the label with the top_up
                        // string; top-up opens TopupActivity for this book and leaves the dialog
                        // open.
                        if (confirmText.equals(getString(R.string.top_up))) {
                            TopupActivity.start(ChapterActivity.this, bookId);
                        } else {//购买本章的那一章
                            buyChapter(chapter);
                            buyChapterDialog.dismiss();
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                }, new AdsUnlockChapter() {
                    @Override
                    public void reward() {
                        // The chapter index is passed to the ad so the reward callback can unlock
                        // the same chapter.
                        googleAdmob.showRewardVideoAd(chapter);
                        buyChapterDialog.dismiss();
                    }
                });
    }

    private void buyChapter(final int chapter) {
        // The server gets the chapter's chapter_num, not the list position.
        int chapterNum = chapterList.get(chapter).chapter_num;
        compositeDisposable.add(RetrofitUtil.getApiClient().buyOneChapter(String.valueOf(bookId), chapterNum)
                .compose(new SimpleTransFormer<Object>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object responseBody) {
                        // Marking it unlocked locally lets a second tap open it directly without a
                        // purchase prompt until the list is reloaded.
                        chapterList.get(chapter).type = 2;
                        ReadActivity.start(ChapterActivity.this, new BookDetail(bookId, bookName, chapter + 1));
                        curPosition = chapter;
                        chapterListAdapter.setCurPosition(curPosition);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Code 131021 shows the server message; any other failure goes to
                        // DisposableWrapper's default error handling.
                        if (e instanceof ResponseError && ((ResponseError) e).getCode() == 131021) {
                            showMessage(e.getMessage());
                        } else {
                            super.onError(e);
                        }
                    }
                }));
    }

    /**
     * Same flow as buyChapter but calls the rewardChapter endpoint; it is reached only through
     * rewardCallback after an ad.
     */
    private void rewardChapter(final int chapter) {
        int chapterNum = chapterList.get(chapter).chapter_num;
        compositeDisposable.add(RetrofitUtil.getApiClient().rewardChapter(String.valueOf(bookId), chapterNum)
                .compose(new SimpleTransFormer<Object>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object responseBody) {
                        chapterList.get(chapter).type = 2;
                        ReadActivity.start(ChapterActivity.this, new BookDetail(bookId, bookName, chapter + 1));
                        curPosition = chapter;
                        chapterListAdapter.setCurPosition(curPosition);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResponseError && ((ResponseError) e).getCode() == 131021) {
                            showMessage(e.getMessage());
                        } else {
                            super.onError(e);
                        }
                    }
                }));
    }

    /**
     * For logged-out users no request is made and balance keeps its previous value.
     */
    private void getMyWallet() {
        if (!UserManager.isLogin()) {
            return;
        }
        compositeDisposable.add(RetrofitUtil.getApiClient()
                .myCoins()
                .compose(new SimpleTransFormer<MyCoins>(MyCoins.class))
                .subscribeWith(new DisposableWrapper<MyCoins>() {
                    @Override
                    public void onNext(MyCoins coins) {
                        // A null response leaves the balance unchanged.
                        if (coins != null) {
                            balance = coins.price;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chapter_list;
    }

    /**
     * Receives the chapter index that was passed to showRewardVideoAd.
     */
    private GoogleAdmob.RewardCallback rewardCallback = new GoogleAdmob.RewardCallback() {
        @Override
        public void reward(int chapter) {
            rewardChapter(chapter);
        }
    };
}
