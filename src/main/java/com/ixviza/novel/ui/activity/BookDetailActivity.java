/*
 * Shows one book's detail page and lets the user open, buy or ad-unlock its chapters, shelve it
 * and react to its reviews. initData starts two requests: the book detail response fills the
 * header, chapter list, up to three reviews and related books, and the wallet response stores the
 * coin balance. Tapping a paid chapter compares its price with that balance and then tops up,
 * buys, or plays a rewarded ad whose callback unlocks the chapter through rewardChapter.
 * Navigation to the reader reads fields saved from the detail response, so it does nothing until
 * that response has arrived.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.ResponseError;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.BookComment;
import com.ixviza.novel.datas.model.BookDetail;
import com.ixviza.novel.datas.model.BookDetailFooter;
import com.ixviza.novel.datas.model.Chapter;
import com.ixviza.novel.datas.model.MyCoins;
import com.ixviza.novel.interfaces.AdsUnlockChapter;
import com.ixviza.novel.interfaces.AutoBuyChapterInterface;
import com.ixviza.novel.ui.adapter.BookCommentListAdapter;
import com.ixviza.novel.ui.adapter.BookDetailFooterAdapter;
import com.ixviza.novel.ui.adapter.ChapterListAdapter;
import com.ixviza.novel.ui.view.BuyChapterDialog;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.itemdecoration.LinearDividerItemDecoration;
import com.ixviza.novel.ui.view.read.ReaderTextView;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.GlideUtil;
import com.ixviza.novel.utils.GoogleAdmob;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.SharedPreUtil;
import com.ixviza.novel.utils.UserManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class BookDetailActivity extends BaseActivity {
    private static final String TAG = "BookDetailActivity";

    @BindView(R.id.appBar)
    AppBarLayout appBarLayout;
    @BindView(R.id.book_img)
    RoundedImageView bookImg;
    @BindView(R.id.book_name)
    TextView bookName;
    @BindView(R.id.book_author_and_status)
    TextView bookAuthorAndStatus;
    @BindView(R.id.book_follow)
    TextView bookFollow;
    @BindView(R.id.book_shelf)
    TextView bookShelf;
    @BindView(R.id.expand_title)
    TextView expandTitle;
    @BindView(R.id.expandable_text)
    ReaderTextView expandableText;
    @BindView(R.id.recycle_chapter)
    RecyclerView recycleChapters;
    @BindView(R.id.recycle_reviews)
    RecyclerView recycleReviews;
    @BindView(R.id.recycle_footer_books)
    RecyclerView recycleFooterBooks;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.iv_book_dim)
    ImageView ivBookDim;
    @BindView(R.id.la_novel_rights)
    TextView laNovelRights;
    @BindView(R.id.tv_freebook_tips)
    TextView tvFreebookTips;
    @BindView(R.id.tv_look_allcomment)
    TextView tvLookAllcomment;
    @BindView(R.id.recycle_reviews_view)
    View recycleReviewsView;
    @BindView(R.id.recycle_chapter_view)
    View recycleChapterView;

    /**
     * Read from the "bookId" extra, defaulting to 0, and sent with every book-scoped request and
     * screen start.
     */
    private int bookId;
    /**
     * Backing list shared with chapterListAdapter; positions from the chapter click and buy
     * callbacks index into it, and it is only appended to, in initChapterList.
     */
    private List<Chapter> chapterList = new ArrayList<>();
    private ChapterListAdapter chapterListAdapter;
    /**
     * Backing list of the review adapter; initCommentList puts at most RECYCLELIST_MAX_SIZE
     * entries in it for one load.
     */
    private List<BookComment> bookCommentList = new ArrayList<>();
    private BookCommentListAdapter bookCommentListAdapter;
    private BookDetailFooterAdapter bookDetailFooterAdapter;
    private List<BookDetailFooter> bookDetailFooterList = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Shelf state: set from is_mybook == 1 in the detail response, flipped after each successful
     * shelf request, and passed to the reader.
     */
    private boolean isMyBook;
    /**
     * Stays null until the first non-empty detail response; gotoReadActivity, initChapterList and
     * the review click all read it.
     */
    private BookDetail bookDetails;
    /**
     * When true, the reader opens at linkCid (default 1) as soon as the detail response is
     * handled.
     */
    private boolean appLinkJump;
    private int linkCid;
    /**
     * Coin balance from the wallet request; it stays 0 while logged out or before that response,
     * so any positive chapter price then leads to the top-up choice.
     */
    private float balance;
    /**
     * COMMENT_TYPE and CHAPTER_TYPE select the icon in addAdapterHeader and the click target in
     * addAdapterFooter.
     */
    private static final int COMMENT_TYPE = 2;
    private static final int CHAPTER_TYPE = 1;
    private BuyChapterDialog buyChapterDialog;
    /**
     * Chapter id from the detail response's cid; the reading button opens the reader at this
     * chapter.
     */
    private int curChapter;
    private String name;
    private String author;
    private String bookPicUrl;
    private GoogleAdmob googleAdmob;
    public static final int RECYCLELIST_MAX_SIZE = 3; // 控制评论列表显示个数

    /**
     * Only "bookId" is put in the intent, so appLinkJump reads false and linkCid falls back to 1
     * in init.
     */
    public static void start(Context context, int bookId) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        // The translucent status bar flag is added here, while the layout id is being requested,
        // so the collapsing header can draw behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            //设置透明状态栏,这样才能让 ContentView 向上
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_book_detail;
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.book_detail);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Extras are read first because every request and the app-link jump in the detail callback
        // depend on them.
        bookId = getIntent().getIntExtra("bookId", 0);
        appLinkJump = getIntent().getBooleanExtra("appLinkJump", false);
        linkCid = getIntent().getIntExtra("linkCid", 1);
        bookName = findViewById(R.id.book_name);

        // Each list has nested scrolling turned off so it moves with the enclosing scrolling
        // layout instead of scrolling on its own.
        recycleChapters.setNestedScrollingEnabled(false);
        recycleChapters.setLayoutManager(new LinearLayoutManager(this));
        chapterListAdapter = new ChapterListAdapter(chapterList);
        recycleChapters.setAdapter(chapterListAdapter);
        chapterListAdapter.bindToRecyclerView(recycleChapters);
        chapterListAdapter.setDetailBookStatus(true);
        // Any existing header is removed before adding one, so the list never shows two title
        // rows.
        if (chapterListAdapter.getHeaderLayout() != null) {
            chapterListAdapter.removeAllHeaderView();
        }
        /** 这里添加标题 */
        chapterListAdapter.addHeaderView(addAdapterHeader(recycleChapters, getString(R.string.book_comment), CHAPTER_TYPE));
        //  item点击事件, 进入阅读
        chapterListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes chapterList; type 1 opens the purchase flow, type 2 opens the
                // reader, and any other type does nothing.
                final int cid = chapterList.get(position).chapter_num;
                //type 1 付费 2 免费
                if (chapterList.get(position).type == 1) {
                    showBuyDialog(position);
                } else if (chapterList.get(position).type == 2) {
                    gotoReadActivity(cid);
                }
            }
        });

        recycleReviews.setNestedScrollingEnabled(false);
        recycleReviews.setLayoutManager(new LinearLayoutManager(this));
        bookCommentListAdapter = new BookCommentListAdapter(bookCommentList);
        recycleReviews.setAdapter(bookCommentListAdapter);
        bookCommentListAdapter.bindToRecyclerView(recycleReviews);
        bookCommentListAdapter.setEmptyView(R.layout.no_data_reviews_layout);
        recycleReviews.addItemDecoration(new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The empty view exists only after setEmptyView above, so this lookup must stay after that
        // call.
        TextView emptyTitle = bookCommentListAdapter.getEmptyView().findViewById(R.id.title);
        emptyTitle.setText(getString(R.string.not_reviews));
        emptyTitle.setTextColor(getResources().getColor(R.color.colorAccent));
        if (bookCommentListAdapter.getHeaderLayout() != null) {
            bookCommentListAdapter.removeAllHeaderView();
        }
        bookCommentListAdapter.addHeaderView(addAdapterHeader(recycleReviews, getString(R.string.reviews), COMMENT_TYPE));
        bookCommentListener();

        recycleFooterBooks.setNestedScrollingEnabled(false);
        recycleFooterBooks.setLayoutManager(new LinearLayoutManager(this));
        bookDetailFooterAdapter = new BookDetailFooterAdapter(bookDetailFooterList);
        recycleFooterBooks.setAdapter(bookDetailFooterAdapter);

        bookDetailFooterAdapter.setOnItemsClickListener(new BookDetailFooterAdapter.OnItemsClickListener() {
            @Override
            public void onItemsClick(int bookid) {
                // Opening another book starts a new detail page and finishes this one, so detail
                // pages do not pile up on the back stack.
                ActivityManager.getInstance().toBookDetailActivity(bookid);
                BookDetailActivity.this.finish();
            }
        });


        // The built-in collapsing title is off; the toolbar title is set by hand in the offset
        // listener below.
        collapsingToolbarLayout.setTitleEnabled(false);//关闭内置的title
        collapsingToolbarLayout.setExpandedTitleGravity(Gravity.CENTER); // 展开状态名的位置
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER); // 折叠状态名字的位置
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.transparent));  // 展开状态名字的颜色
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        // 给appBar设置一个监听事件
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is zero when fully expanded and grows negative as the bar collapses,
                // so its absolute value is the distance scrolled. With a total range of 400 the
                // half mark is 200: offset 50 gives alpha (200-50)/200 = 0.75 and no title, offset
                // 300 gives alpha (300-200)/200 = 0.5 with the title shown. At exactly 200 neither
                // branch runs and the last alpha and title stay. The half is an integer division,
                // so a range of 401 also gives 200.
                verticalOffset = Math.abs(verticalOffset);
                toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                if (verticalOffset < appBarLayout.getTotalScrollRange() / 2) {
                    toolbar.setTitle("");
                    // 渐变消失
                    toolbar.setAlpha((appBarLayout.getTotalScrollRange() / 2 - verticalOffset * 1.0f) / (appBarLayout.getTotalScrollRange() / 2));
                } else if (verticalOffset > appBarLayout.getTotalScrollRange() / 2) {
                    // 渐变显示
                    float alpha = (verticalOffset - appBarLayout.getTotalScrollRange() / 2) * 1.0f / (appBarLayout.getTotalScrollRange() / 2);
                    toolbar.setAlpha(alpha);
                    toolbar.setTitle(R.string.book_detail);
                    toolbar.setAlpha(alpha);
                }

            }
        });
        // rewardCallback is a field initializer, so it is already set when this runs; finished
        // reward ads reach rewardChapter through it.
        googleAdmob = new GoogleAdmob(this, rewardCallback);
    }

    /**
     * 调整顶部颜色透明度
     */
    public int changeAlpha(int baseColor, float number) {
        //处理透明通道
        int a = (int) ((Color.alpha(baseColor)) * number);
        //可以调节r,g,b值
        int r = 0;
        int g = 0;
        int b = 0;
        return Color.argb(a, r, g, b);
    }

    @Override
    protected void initData() {
        // The two requests run independently, so a chapter tap can happen before the balance
        // arrives and still see 0.
        getBookDetail();
        getMyWallet();
    }

    /**
     * Registers the like button handler and the review row click on the review list.
     */
    private void bookCommentListener() { // 评论点赞和点击事件
        recycleReviews.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.ll_praise_layout:
                        // A review already liked (praiseStatus 1) is left alone; otherwise the
                        // count is raised by one on screen before the request is sent.
                        BookComment bookComment = bookCommentList.get(position);
                        if (bookComment.praiseStatus == 1) {
                            return;
                        }
                        bookComment.praiseStatus = 1;
                        bookComment.praise = bookComment.praise + 1;
                        bookCommentListAdapter.notifyDataSetChanged();
                        setPraise(bookCommentList.get(position).id);
                        break;

                }
            }
        });
        bookCommentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The review is filled with the book's id, author, cover and name before it is
                // passed to ReplyActivity. bookDetails is set here because reviews are only added
                // after the detail response has been stored.
                BookComment bookComment = bookCommentList.get(position);
                bookComment.bookid = bookDetails.bid;
                bookComment.bookauthor = bookDetails.author;
                bookComment.bookimg = bookDetails.img;
                bookComment.bookname = bookDetails.name;
                ReplyActivity.start(BookDetailActivity.this, bookCommentList.get(position));
            }
        });
    }

    /**
     * 获取书籍信息
     */
    private void getBookDetail() {
        // A loading dialog is passed to the wrapper while the request runs; all view filling
        // happens in onNext.
        compositeDisposable.add(
                RetrofitUtil.getApiClient().getBookDetail(bookId).compose(new SimpleTransFormer<BookDetail>(BookDetail.class)).subscribeWith(new DisposableWrapper<BookDetail>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(final BookDetail bookDetail) {
                        // An empty response returns before anything is stored, so bookDetails
                        // stays null and reader navigation stays disabled.
                        if (empty(bookDetail)) {
                            return;
                        }
                        // These fields are stored before the app-link jump below, because
                        // gotoReadActivity builds the reader argument from them.
                        bookDetails = bookDetail;
                        curChapter = bookDetail.cid;
                        name = bookDetail.name;
                        author = bookDetail.author;
                        bookPicUrl = bookDetail.img;
                        isMyBook = (bookDetail.is_mybook == 1);
                        if (appLinkJump) {
                            gotoReadActivity(linkCid);
                        }
                        bookName.setText(bookDetail.name);
                        // Book type 1 labels the book as still updating; any other value labels it
                        // finished.
                        bookAuthorAndStatus.setText(bookDetail.author + "  |  " + (bookDetail.type == 1 ? getString(R.string.in_the_update) : getString(R.string.finish)));
                        bookFollow.setText(String.format(getString(R.string.book_follow), bookDetail.reader_num));
                        expandableText.setText(Html.fromHtml(bookDetail.remake));
                        if (bookDetail.rightsDesc != null && bookDetail.rightsDesc.length() > 0) {
                            laNovelRights.setVisibility(View.VISIBLE);
                            laNovelRights.setText(bookDetail.rightsDesc);
                        }
                        // Limit-time books hide the chapter section, shelf button, reviews and
                        // related books and show only the view-all-reviews link; other books show
                        // the chapter section and shelf button, plus reviews and related books
                        // when the response has any.
                        if (bookDetail.limit_time) { // 判断是否是限时免费 true 限免 ; false 正常
                            updateLimitTimeLayoutStatus();
                            if (notEmpty(bookDetail.statement)) {
                                tvFreebookTips.setVisibility(View.VISIBLE);
                                tvFreebookTips.setText(bookDetail.statement);
                            }
                        } else {
                            recycleChapterView.setVisibility(View.VISIBLE);
                            updateBookShelfStatus(isMyBook);
                            // 显示评论
                            if (notEmpty(bookDetail.comment)) {
                                recycleReviews.setVisibility(View.VISIBLE);
                                recycleReviewsView.setVisibility(View.VISIBLE);
                                initCommentList(bookDetail.comment);
                            }
                            if (notEmpty(bookDetail.bookDetailFooterList)) {
                                recycleFooterBooks.setVisibility(View.VISIBLE);
                                // The related-books list is cleared before refilling, so it shows
                                // only this response's entries.
                                bookDetailFooterList.clear();
                                bookDetailFooterList.addAll(bookDetail.bookDetailFooterList);
                                bookDetailFooterAdapter.notifyDataSetChanged();
                            }
                        }

                        // The chapter list is filled in both branches; initChapterList decides
                        // whether the total-chapters footer appears.
                        if (notEmpty(bookDetail.chapterList)) {
                            // 显示目录
                            initChapterList(bookDetail.chapterList, bookDetail.chapter_num);
                        }
                        // The same cover URL is loaded twice: sharp into the cover view and,
                        // center-cropped with a blur radius of 300, into the background image.
                        GlideUtil.loadRectangleImage(BookDetailActivity.this, ApiConstants.getImgUrl(bookDetail.img), bookImg);
                        Glide.with(BookDetailActivity.this)
                                .load(ApiConstants.getImgUrl(bookDetail.img))
                                .apply(new RequestOptions()
                                        .centerCrop()
                                        .transform(new BlurTransformation(300)))
                                .into(ivBookDim);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                })
        );
    }

    /**
     * 这里弹出购买框
     */
    private void showBuyDialog(final int position) {
        // The price string must parse as a float. If it is strictly greater than the balance, the
        // dialog offers top-up and lowBalance is set. Example: price "0.5" with balance 0.3 gives
        // top-up, while price 0.3 with balance 0.3 unlocks. When the auto-buy preference is on and
        // the balance is enough, the chapter is bought at once and no dialog is shown.
        boolean isAutoBuy = SharedPreUtil.getBoolean("isAutoBuy", false);
        final String one_price = chapterList.get(position).one_price;
        final String confirmText;
        boolean lowBalance = false;
        if (Float.valueOf(one_price) > balance) {
            confirmText = getString(R.string.top_up);
            lowBalance = true;
        } else {
            confirmText = getString(R.string.unlock_chapter);
            if (isAutoBuy) {
                buyChapter(position);
                return;
            }
        }
        buyChapterDialog = BuyChapterDialog.show(this, one_price, balance, confirmText, getString(R.string.cancel), lowBalance, new AutoBuyChapterInterface() {
            @Override
            public void buySingleChapter() {
                // The branch is chosen by comparing the confirm label with the top-up string. The
                // top-up path leaves the dialog open, and the buy path dismisses it after starting
                // the purchase.
                if (confirmText.equals(getString(R.string.top_up))) { // 充值
                    TopupActivity.start(BookDetailActivity.this, bookId);
                } else { // 购买单章
                    buyChapter(position);
                    buyChapterDialog.dismiss();
                }
            }

            @Override
            public void cancel() {
            }
        }, new AdsUnlockChapter() {
            @Override
            public void reward() {
                // The chapter position goes along with the ad so that rewardCallback can unlock
                // that same chapter when the ad ends.
                googleAdmob.showRewardVideoAd(position); // 播放广告
                buyChapterDialog.dismiss();
            }
        });
    }

    /**
     * 获得自己的钱包信息
     */
    private void getMyWallet() {
        // When logged out no request is made and balance keeps its current value.
        if (!UserManager.isLogin()) {
            return;
        }
        compositeDisposable.add(
                RetrofitUtil.getApiClient().myCoins()
                        .compose(new SimpleTransFormer<MyCoins>(MyCoins.class))
                        .subscribeWith(new DisposableWrapper<MyCoins>() {
                            @Override
                            public void onNext(MyCoins myCoins) {
                                balance = myCoins.price;
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        })
        );
    }

    /**
     * 购买单章
     */
    private void buyChapter(final int position) {
        // On success the chapter is marked free (type 2) in chapterList, so a later tap on it
        // opens the reader directly instead of the purchase flow.
        final int cid = chapterList.get(position).chapter_num;
        compositeDisposable.add(
                RetrofitUtil.getApiClient().buyOneChapter(String.valueOf(bookId), cid)
                        .compose(new SimpleTransFormer<Object>(Object.class))
                        .subscribeWith(new DisposableWrapper<Object>() {
                            @Override
                            public void onNext(Object object) {
                                chapterList.get(position).type = 2;
                                gotoReadActivity(cid);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof ResponseError) {
                                    ResponseError responseError = (ResponseError) e;
                                    // Errors carrying code 131021 show their message. Any other
                                    // failure goes to DisposableWrapper's default handling.
                                    if (responseError.getCode() == 131021) {
                                        showMessage(e.getMessage());
                                        return;
                                    }
                                }
                                super.onError(e);
                            }
                        })
        );
    }

    /**
     * 观看广告后解锁章节
     */
    private void rewardChapter(final int position) {
        // This follows the same path as buyChapter, but it unlocks through the reward endpoint
        // after an ad has been watched, and handles errors with the same code check.
        final int cid = chapterList.get(position).chapter_num;
        compositeDisposable.add(
                RetrofitUtil.getApiClient().rewardChapter(String.valueOf(bookId), cid)
                        .compose(new SimpleTransFormer<Object>(Object.class))
                        .subscribeWith(new DisposableWrapper<Object>() {
                            @Override
                            public void onNext(Object object) {
                                chapterList.get(position).type = 2;
                                gotoReadActivity(cid);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof ResponseError) {
                                    ResponseError responseError = (ResponseError) e;
                                    if (responseError.getCode() == 131021) {
                                        showMessage(e.getMessage());
                                        return;
                                    }
                                }
                                super.onError(e);
                            }
                        })
        );
    }

    // 广告观看完成回调
    private GoogleAdmob.RewardCallback rewardCallback = new GoogleAdmob.RewardCallback() {
        @Override
        public void reward(int position) {
            rewardChapter(position);
        }
    };

    /**
     * A new BookDetail is built from the fields saved in the detail callback plus the chosen
     * chapter id. Before the first detail response this does nothing.
     */
    private void gotoReadActivity(int cid) { // 跳转阅读页
        if (bookDetails != null) {
            BookDetail bookDetail = new BookDetail(bookId, name, bookPicUrl, cid, author, bookDetails.limit_time);
            ReadActivity.start(this, bookDetail, isMyBook);
        }
    }


    // 隐藏目录和阅读
    private void updateLimitTimeLayoutStatus() {
        tvLookAllcomment.setVisibility(View.VISIBLE);
        bookShelf.setVisibility(View.GONE);
        recycleChapterView.setVisibility(View.GONE);
        recycleReviews.setVisibility(View.GONE);
        recycleReviewsView.setVisibility(View.GONE);
        recycleFooterBooks.setVisibility(View.GONE);
    }

    // 显示目录使用
    private void initChapterList(List<Chapter> chapterListBean, int chapter_num) {
        // The new chapters are appended and not swapped in, so a second call would add the same
        // chapters again.
        chapterList.addAll(chapterListBean);
        if (chapterListAdapter.getFooterLayout() != null) {
            chapterListAdapter.removeAllFooterView();
        }
        // For books that are not limit-time, the footer shows the total from chapter_num, and
        // tapping it opens the full chapter list.
        if (!bookDetails.limit_time) {
            String totalChapters = String.format(getString(R.string.book_total_chapter), chapter_num);
            chapterListAdapter.addFooterView(addAdapterFooter(recycleReviews, totalChapters, CHAPTER_TYPE));
        }
        chapterListAdapter.notifyDataSetChanged();
    }

    // 初始化评论,最多显示三个,超过显示分页
    private void initCommentList(List<BookComment> comment) {
        // Example: five reviews give the first three plus a "more" footer that opens the full
        // review list; three or fewer are all shown with no footer.
        if (comment.size() > RECYCLELIST_MAX_SIZE) { // 判断评论是否超过3个,超过进行分页
            for (int i = 0; i < RECYCLELIST_MAX_SIZE; i++) {
                bookCommentList.add(comment.get(i));
            }
            if (bookCommentListAdapter.getFooterLayout() != null) {
                bookCommentListAdapter.removeAllFooterView();
            }
            bookCommentListAdapter.addFooterView(addAdapterFooter(recycleReviews, getString(R.string.more), COMMENT_TYPE)); // 添加尾部分页
        } else {
            bookCommentList.addAll(comment);
        }

        bookCommentListAdapter.notifyDataSetChanged();
    }

    /**
     * The shelf button is made visible first. When the book is on the shelf it shows the remove
     * label on the filled style; otherwise it shows the add label on the white style.
     */
    private void updateBookShelfStatus(boolean addedToShelf) {
        if (bookShelf.getVisibility() != View.VISIBLE) {
            bookShelf.setVisibility(View.VISIBLE);
        }
        if (addedToShelf) {
            bookShelf.setText(getString(R.string.remove));
            bookShelf.setTextColor(getResources().getColor(R.color.white));
            bookShelf.setBackgroundResource(R.drawable.shape_book_shelf_added_pinkred);
        } else {
            bookShelf.setText(getString(R.string.added));
            bookShelf.setTextColor(getResources().getColor(R.color.colorAccent));
            bookShelf.setBackgroundResource(R.drawable.shape_book_shelf_add_white);
        }
    }

    @Override
    protected void onResume() {
        // The GoogleAdmob lifecycle calls are made before the activity's own lifecycle handling in
        // each of these three methods.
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

    @OnClick({R.id.reading_btn, R.id.book_shelf, R.id.comment_btn, R.id.tv_look_allcomment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reading_btn:
                // The "isRead" preference is set before the reader opens at curChapter. That
                // chapter is 0 until the detail response arrives, and without one no reader opens
                // at all.
                SharedPreUtil.putBoolean("isRead", true);
                gotoReadActivity(curChapter);
                break;
            case R.id.book_shelf:
                addToBookShelf();
                break;
            case R.id.comment_btn:  // 写评论
                CommentActivity.start(this, bookId);
                break;
            case R.id.tv_look_allcomment: //查看更多评论
                CommentMoreActivity.start(this, cutBookDetailValue(), bookId);
                break;
        }
    }

    /**
     * 加入书架
     */
    private void addToBookShelf() {
        if (!UserManager.isLogin()) {
            ActivityManager.getInstance().startLoginActivity();
            return;
        }
        compositeDisposable.add(
                RetrofitUtil.getApiClient().addBookShelf(bookId)
                        .compose(new SimpleTransFormer<Object>(Object.class))
                        .subscribeWith(new DisposableWrapper<Object>() {
                            @Override
                            public void onNext(Object object) {
                                isMyBook = !isMyBook;
                                bookDetails.is_mybook = isMyBook ? 1 : 0;
                                updateBookShelfStatus(isMyBook);
                            }
                        })
        );
    }

    //    点赞
    private void setPraise(int id) {
        compositeDisposable.add(
                RetrofitUtil.getApiClient().setPraise(id)
                        .compose(new SimpleTransFormer<Object>(Object.class))
                        .subscribeWith(new DisposableWrapper<Object>() {
                            @Override
                            public void onNext(Object massage) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        })
        );
    }

    // 将评论跳转的Bookdetails对象的值减少开销
    private BookDetail cutBookDetailValue() {
        return new BookDetail(bookId, name, bookPicUrl, author);
    }

    // 添加HeaderView (标题)
    private View addAdapterHeader(RecyclerView recyclerView, String headerTitle, int type) {
        View headerView = getLayoutInflater().inflate(R.layout.item_recycler_header_v1, (ViewGroup) recyclerView.getParent(), false);
        TextView tvTitle = headerView.findViewById(R.id.tv_title);
        tvTitle.setText(headerTitle);
        Drawable drawableLeft = (type == CHAPTER_TYPE) ? getResources().getDrawable(R.drawable.ic_chapter) : getResources().getDrawable(R.drawable.ic_comment);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        tvTitle.setCompoundDrawablePadding(12);
        return headerView;
    }

    // 添加FooterView (更多)
    private View addAdapterFooter(RecyclerView recyclerView, String footerTitle, int type) {
        // The chapter type footer opens the full chapter list. Any other type gets the "more" icon
        // and opens the full review list with the trimmed book detail.
        View footerView = getLayoutInflater().inflate(R.layout.item_recycler_footer_v1, (ViewGroup) recyclerView.getParent(), false);
        TextView tvFooter = footerView.findViewById(R.id.tv_footer);
        tvFooter.setText(footerTitle);
        RelativeLayout rlFooterLayout = footerView.findViewById(R.id.rl_footer_layout);
        if (type == CHAPTER_TYPE) {
            rlFooterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { // 进入查看更多目录
                    ChapterActivity.start(BookDetailActivity.this, bookId, name);
                }
            });
        } else {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_more);
            tvFooter.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            tvFooter.setCompoundDrawablePadding(12);
            rlFooterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentMoreActivity.start(BookDetailActivity.this, cutBookDetailValue(), bookId);
                }
            });
        }
        return footerView;
    }
}
