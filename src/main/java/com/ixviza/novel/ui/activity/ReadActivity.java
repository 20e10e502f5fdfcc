/*
 * Shows one book for reading: it takes a BookDetail from the launching intent, fetches the chapter
 * list, then opens each chapter from the on-disk cache or from the server, where the body is
 * checked against a signature and decrypted with a key derived per request, and hands it to a
 * reader view inside a scroll container. Chapter entries whose type is not 2 are locked and go
 * through a buy dialog that spends coin balance, sends the user to top-up, or plays a rewarded ad;
 * on success the entry is marked type 2 and the chapter is fetched. Shared state ties the flow
 * together: the static bookId and 1-based currentChapter, the startRead flag that decides whether
 * a loaded chapter is opened or only cached, and direction plus animEnd, which let a cancelled buy
 * dialog jump back to the chapter the scroll came from. init must fill bookId and set up the views
 * before initData builds the reader and requests the chapter list.
 */
package com.ixviza.novel.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.base.BasePopupWindow;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.BookDetail;
import com.ixviza.novel.datas.model.Chapter;
import com.ixviza.novel.datas.model.ChapterData;
import com.ixviza.novel.datas.model.MyCoins;
import com.ixviza.novel.interfaces.AdsUnlockChapter;
import com.ixviza.novel.interfaces.AutoBuyChapterInterface;
import com.ixviza.novel.interfaces.ConfirmCancelDialogInterface;
import com.ixviza.novel.interfaces.read.OnReadStateChangeListener;
import com.ixviza.novel.ui.adapter.ChapterListAdapter;
import com.ixviza.novel.ui.adapter.ThemeListAdapter;
import com.ixviza.novel.ui.view.BuyChapterDialog;
import com.ixviza.novel.ui.view.ConfirmCancelDialog;
import com.ixviza.novel.ui.view.ConfirmDialog;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.ReadSettingPopupWindow;
import com.ixviza.novel.ui.view.read.BaseReadScrollView;
import com.ixviza.novel.ui.view.read.BaseReadViewTest2;
import com.ixviza.novel.ui.view.read.ScrollChapterPageFactoryTest;
import com.ixviza.novel.utils.AESUtil;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.CacheManager;
import com.ixviza.novel.utils.GlideUtil;
import com.ixviza.novel.utils.GoogleAdmob;
import com.ixviza.novel.utils.MD5Utils;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.ScreenUtils;
import com.ixviza.novel.utils.SettingManager;
import com.ixviza.novel.utils.SharedPreUtil;
import com.ixviza.novel.utils.StatusBarCompat;
import com.ixviza.novel.utils.ThemeManager;
import com.ixviza.novel.utils.UserManager;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Every network request below is added to the inherited compositeDisposable. showMessage and
 * notEmpty also come from the base class.
 */
public class ReadActivity extends BaseActivity {
    @BindView(R.id.llBookReadBottom)
    LinearLayout llBookReadBottom;
    @BindView(R.id.rlBookReadRoot)
    RelativeLayout rlBookReadRoot;
    @BindView(R.id.base_read_scroll)
    BaseReadScrollView baseReadScrollView;
    @BindView(R.id.dl_drawer)
    DrawerLayout drawerLayout;
    @BindView(R.id.riv_book_img)
    RoundedImageView rivBookImg;
    @BindView(R.id.tv_book_title)
    TextView tvBookTitle;
    @BindView(R.id.ll_content_layout)
    LinearLayout llContentLayout;
    @BindView(R.id.top_bar_layout)
    RelativeLayout topBarLayout;
    @BindView(R.id.iv_theme)
    ImageView ivTheme;
    @BindView(R.id.iv_directory_menu)
    ImageView ivDirectoryMenu;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rv_chapter_content)
    RecyclerView rvChapterContent;
    @BindView(R.id.chapter_seek_bar)
    SeekBar chapterSeekBar;
    @BindView(R.id.tv_chapter_count)
    TextView tvChapterCount;
    @BindView(R.id.iv_setting_font)
    ImageView ivSettingFont;
    @BindView(R.id.book_title)
    TextView bookTitleText;

    /**
     * Tint view returned by StatusBarCompat.compat. It is repainted with statusBarColor when the
     * bars show and made transparent when they hide. It stays null when statusBarColor is -1.
     */
    protected View statusBarView = null;
    private Receiver receiver = new Receiver();
    private IntentFilter intentFilter = new IntentFilter();
    private ReadListener readListener;
    private ReadSettingPopupWindow readSettingPopupWindow;
    private int type;
    /**
     * Static, so a later instance keeps the last value if its intent has no BookDetail. Most API
     * calls parse it to an int, and the value "0" skips the read-count request and the end screen.
     */
    private static String bookId;
    /**
     * 1-based chapter position in allChapterList. The seek bar progress and the adapter position
     * are both currentChapter - 1, e.g. chapter 5 is progress 4.
     */
    private static int currentChapter = 1;
    /**
     * When false, the next showChapterRead call opens its chapter in the reader and sets the flag.
     * While true, loaded chapters are only stored. Every explicit navigation clears it first.
     */
    private boolean startRead = false;
    private Typeface readTypeface;
    private GoogleAdmob googleAdmob;
    private ChapterListAdapter chapterListAdapter;
    private List<Chapter> allChapterList = new ArrayList<>();
    private boolean isNight;
    /**
     * Stays -1 until initPagerWidget reads the saved theme. Theme 6 gets the title colour for body
     * text in day mode, and 7 is the value passed to the views for night mode.
     */
    private int curTheme = -1;
    private BaseReadViewTest2 baseReadViewTest;
    private boolean addedShelf;
    private String bookName, bookPicUrl;
    private ConfirmDialog confirmDialog;
    /**
     * True when reading starts past chapter 1. It is passed once to the reader's init and then
     * cleared.
     */
    private boolean isJumpChapter;
    private BuyChapterDialog buyChapterDialog;
    /**
     * Set by onChapterNeedBuy and consumed by onAnimEnd, so the buy dialog appears only after the
     * scroll animation. While it is set, the settings button does nothing.
     */
    boolean isNeedBuy;
    int needBuyChapter;
    /**
     * Marks a buy dialog opened from scrolling, so that cancelling it jumps back to the previous
     * chapter.
     */
    private boolean animEnd = false;
    private LoadingDialog loadingDialog;
    private ConfirmCancelDialog confirmCancelDialog;
    /**
     * Set to colorPrimary in getLayoutResId. In init, 0 selects colorPrimaryDark and -1 skips the
     * status bar tint.
     */
    protected int statusBarColor = 0;
    /**
     * Coin balance from the last getMyWallet reply. It stays 0 when logged out or before the first
     * reply, so any chapter priced above 0 then shows top-up.
     */
    private float balance;
    private String one_price;
    private int hotCurPage = 1;
    private BookDetail bookDetails;
    /**
     * Pending 500 ms font-size timer. calcFontSize disposes it before starting a new one.
     */
    private DisposableWrapper<Long> changeSizeDisposable;

    /**
     * The "addedShelf" extra is absent here and init defaults it to true, so leaving the reader
     * never asks to add the book to the shelf.
     */
    public static void start(Context context, BookDetail detail) {
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra("bookDetail", detail);
        context.startActivity(intent);
    }

    /**
     * Passing false makes back or the back icon ask whether to add the book to the shelf before
     * finishing.
     */
    public static void start(Context context, BookDetail detail, boolean addedShelf) {
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra("bookDetail", detail);
        intent.putExtra("addedShelf", addedShelf);
        context.startActivity(intent);
    }

    public ReadActivity() {
    }

    @Override
    protected int getLayoutResId() {
        // Fullscreen is set before the layout is returned, so reading starts without the status
        // bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary);
        return R.layout.activity_read;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Used when the saved "Read_Font_type" is 1, which is also the default.
        readTypeface = Typeface.createFromAsset(getAssets(), "fonts/Merriweather-Regular.ttf");
        //滑动翻页监听器
        if (readListener == null) readListener = new ReadListener();
        baseReadScrollView.setOnReadStateChangeListener(readListener);
        // Without a BookDetail extra, bookId keeps its static value, bookDetails is null and the
        // other fields keep their defaults.
        BookDetail bookDetail = (BookDetail) getIntent().getSerializableExtra("bookDetail");
        bookDetails = bookDetail;
        if (bookDetail != null) {
            bookId = String.valueOf(bookDetail.bid);
            bookName = bookDetail.name;
            bookPicUrl = bookDetail.img;
            // A cid of 0 means no saved position, so reading starts at chapter 1.
            currentChapter = bookDetail.cid == 0 ? 1 : bookDetail.cid;
            type = bookDetail.type;
        }
        if (!bookId.equals("0")) addReadCount();
        addedShelf = getIntent().getBooleanExtra("addedShelf", true);
        isJumpChapter = currentChapter != 1;
        bookTitleText.setText(bookName);
        isNight = SharedPreUtil.getBoolean("isNight");
        if (statusBarColor == 0) {
            statusBarView = StatusBarCompat.compat(this, ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } else if (statusBarColor != -1) {
            statusBarView = StatusBarCompat.compat(this, statusBarColor);
        }
        rvChapterContent.setBackgroundColor(getResources().getColor(isNight ? R.color.black_0c : R.color.white));
        rvChapterContent.setNestedScrollingEnabled(false);
        rvChapterContent.setLayoutManager(new LinearLayoutManager(this));
        chapterListAdapter = new ChapterListAdapter(allChapterList, isNight);
        rvChapterContent.setAdapter(chapterListAdapter);
        chapterListAdapter.setCurPosition(currentChapter - 1);
        // Entries of type 2 open at once; the others go to the buy dialog for the tapped chapter.
        // Tapping row 4 sets currentChapter to 5 before either branch. startRead is cleared so the
        // fetched chapter replaces the page being shown.
        chapterListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentChapter = position + 1;
                startRead = false;
                if (allChapterList.get(position).type == 2) {
                    readCurrentChapter();
                    chapterListAdapter.setCurPosition(currentChapter - 1);
                    chapterSeekBar.setProgress(currentChapter - 1);
                } else {
                    showNeedBuyChapterDialog(currentChapter);
                }
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                // Hides the bars and restores fullscreen whether the chapter opened or the dialog
                // appeared.
                hideReadBar();
            }
        });
        GlideUtil.loadRectangleImage(this, ApiConstants.getImgUrl(bookPicUrl), rivBookImg);
        tvBookTitle.setText(bookName);
        drawerLayout.setFocusableInTouchMode(false);
        // Both actions are registered, but Receiver acts only on battery changes. The receiver is
        // unregistered in onDestroy.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(receiver, intentFilter);
        // The bar grows by the status bar height and gets the same top padding, so its contents
        // sit below the status bar when it is shown.
        topBarLayout.getLayoutParams().height = topBarLayout.getLayoutParams().height + StatusBarCompat.getStatusBarHeight(this);
        topBarLayout.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        chapterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Progress is a 0-based list index. If the target is locked, the dialog is shown for
            // progress + 1 and the bar snaps back. For example, dragging to 9 while reading
            // chapter 3, with chapter 10 locked, shows the dialog for 10 and returns the bar to 2.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                startRead = false;
                if (allChapterList.get(seekBar.getProgress()).type == 2) {
                    currentChapter = seekBar.getProgress() + 1;
                    readCurrentChapter();
                } else {
                    showNeedBuyChapterDialog(seekBar.getProgress() + 1);
                    seekBar.setProgress(currentChapter - 1);
                }
                hideReadBar();
            }
        });
        // rewardCallback is a field initializer, so it already exists when this runs.
        googleAdmob = new GoogleAdmob(this, rewardCallback);
    }

    public void topAndBottomTheme(boolean isNight) {
        topBarLayout.setBackgroundColor(isNight ? getResources().getColor(R.color.black_00) : getResources().getColor(R.color.colorAccent));
        llBookReadBottom.setBackgroundColor(isNight ? getResources().getColor(R.color.black_00) : getResources().getColor(R.color.colorAccent));
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, e.g. after TopupActivity, so the buy dialog compares
        // prices against a fresh balance.
        getMyWallet();
        googleAdmob.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        googleAdmob.onPause();
        super.onPause();
    }

    /**
     * Brings list position n to the top of the drawer list. For an item already on screen, n -
     * firstItem is its child index. With firstItem 3, lastItem 10 and n 5, child 2's top offset is
     * scrolled away. In the other two cases scrollToPosition only brings the item into view.
     */
    private void moveToPosition(LinearLayoutManager linearLayoutManager, RecyclerView recyclerView, int n) {
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        //然後区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            recyclerView.scrollToPosition(n);
        }
    }

    /**
     * Order matters. decorView must be set before any hide/showReadBar call, and baseReadViewTest
     * before initPagerWidget and initBackground, which use it. initPagerWidget sets curTheme
     * before initBackground checks it, and getChapterList runs last because its result starts
     * reading through baseReadViewTest.
     */
    @Override
    protected void initData() {
        hotCurPage = 1;
        //获取Window中的DecorView
        decorView = getWindow().getDecorView();
        // The reader receives the same allChapterList instance that getChapterList later clears
        // and refills in place, so it sees the loaded chapters without a new reference.
        baseReadViewTest = new BaseReadViewTest2(this, bookId,
                allChapterList, baseReadScrollView, readListener);
        // Runs asynchronously. Until it answers, the limit_time checks use the BookDetail from the
        // intent.
        getBookDetail();
        initScrollAndPull();
        hideStatusBar();
        initPagerWidget();
        initBackground();
        getChapterList();
    }

    /**
     * Wires the scroll container's edge checks and page loading. Each load records its direction
     * for the buy dialog's cancel handling.
     */
    private void initScrollAndPull() {
        baseReadScrollView.setOnScrollTopBottomListener(new BaseReadScrollView.OnScrollTopBottomListener() {
            @Override
            public boolean isOnTop() {
                // True for every chapter except chapter 1.
                return currentChapter != 1;
            }

            @Override
            public boolean isOnBottom() {
                // True for any valid chapter number, and false while the chapter list is empty.
                return currentChapter <= allChapterList.size();
            }
        });

        baseReadScrollView.setScrollLoadSateListener(new BaseReadScrollView.OnScrollLoadSateListener() {
            @Override
            public boolean onLoadPrePage() {
                // 1 marks loading toward the previous page and 2 toward the next.
                // showNeedBuyChapterDialog uses this to decide which way to jump back on cancel.
                direction = 1;
                return baseReadViewTest != null && baseReadViewTest.prePage();
            }

            @Override
            public boolean onLoadNextPage() {
                direction = 2;
                return baseReadViewTest != null && baseReadViewTest.nextPage();
            }
        });
    }

    private void getMyWallet() {
        // Logged-out users skip the request, so balance stays as it was.
        if (!UserManager.isLogin()) return;
        compositeDisposable.add(
                RetrofitUtil.getApiClient().myCoins()
                        .compose(new SimpleTransFormer<MyCoins>(MyCoins.class))
                        .subscribeWith(new DisposableWrapper<MyCoins>() {
                            @Override
                            public void onNext(MyCoins result) {
                                if (result != null) {
                                    balance = result.price;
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
                        })
        );
    }

    private void getChapterList() {
        // The dialog is also handed to the subscriber wrapper.
        loadingDialog = LoadingDialog.show(this, this.getString(R.string.loading_text), false);
        compositeDisposable.add(
                RetrofitUtil.getApiClient().getChapterList(Integer.valueOf(bookId))
                        .compose(new SimpleTransFormer<List<Chapter>>(List.class))
                        .subscribeWith(new DisposableWrapper<List<Chapter>>(loadingDialog) {
                            @Override
                            public void onNext(List<Chapter> result) {
                                // The list is cleared even when the reply is empty, so the reader
                                // and adapter then see no chapters.
                                allChapterList.clear();
                                if (result != null && result.size() > 0) {
                                    allChapterList.addAll(result);
                                    // Reading starts only for a non-empty list. The seek bar max
                                    // is size - 1, so with 120 chapters it runs 0..119 for
                                    // chapters 1..120.
                                    readCurrentChapter();
                                    loadingDialog.dismiss();
                                    chapterSeekBar.setMax(result.size() - 1);
                                    chapterSeekBar.setProgress(currentChapter - 1);
                                    tvChapterCount.setText(String.format(ReadActivity.this.getString(R.string.chapter_count), allChapterList.size()));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                loadingDialog.dismiss();
                                // Reading is still attempted so a cached chapter can open offline.
                                // getChapterContent returns at once on an empty list, so only the
                                // cache path can succeed.
                                readCurrentChapter();
                            }
                        })
        );
    }

    private void getBookDetail() {
        compositeDisposable.add(
                RetrofitUtil.getApiClient().getBookDetail(Integer.parseInt(bookId))
                        .compose(new SimpleTransFormer<BookDetail>(BookDetail.class))
                        .subscribeWith(new DisposableWrapper<BookDetail>() {
                            @Override
                            public void onNext(BookDetail result) {
                                // Only a non-empty reply replaces the intent's copy.
                                if (notEmpty(result)) {
                                    bookDetails = result;
                                }
                            }
                        })
        );
    }

    public void readCurrentChapter() {
        readCurrentChapter(currentChapter);
    }

    /**
     * chapterNum is 1-based. A cached file is used unless the book is limit_time; those chapters
     * are always fetched, since showChapterRead never writes them to the cache.
     */
    public void readCurrentChapter(final int chapterNum) {
        File chapterFile = CacheManager.getChapterFile(bookId, chapterNum);
        if (chapterFile != null && !bookDetails.limit_time) {
            showChapterRead(null, chapterNum);
        } else {
            getChapterContent(chapterNum);
        }
    }

    /**
     * The parameter shadows the static currentChapter, which is why the seek bar update below
     * names ReadActivity.currentChapter. Out-of-range numbers, including any number while the list
     * is empty, are ignored.
     */
    private void getChapterContent(final int currentChapter) {
        if (currentChapter < 1 || currentChapter > allChapterList.size()) {
            return;
        }
        // The server's chapter_num comes from the list entry and is sent instead of the list
        // position.
        final int chapter_num = allChapterList.get(currentChapter - 1).chapter_num;
        // Math.random() is in [0, 1), so the value is in [100000, 999999]; e.g. 0.5 gives 5.5 *
        // 100000 = 550000. The same number goes into the request and into the key derivation
        // below, so both sides use one value.
        final int mRandom = (int) ((Math.random() * 9 + 1) * 100000);
        String random = mRandom + "";
        compositeDisposable.add(
                RetrofitUtil.getApiClient().getChapterContent(Integer.valueOf(bookId), chapter_num, random)
                        .compose(new SimpleTransFormer<ChapterData>(ChapterData.class))
                        .subscribeWith(new DisposableWrapper<ChapterData>(loadingDialog) {
                            @Override
                            public void onNext(ChapterData result) {
                                // An empty body is replaced with a fixed placeholder before the
                                // signature check and decryption.
                                if (TextUtils.isEmpty(result.content))
                                    result.content = "empty_content";
                                String key = MD5Utils.getAesDecrypt(ReadActivity.this, mRandom, bookId, chapter_num);
                                // When validation fails, the chapter is neither shown nor cached,
                                // and only the error message appears.
                                if (MD5Utils.chapterContentValidate(key, result.encryption, result.sign)) {
                                    result.content = AESUtil.decrypt(result.content, key, result.encryption);
                                    showChapterRead(result, currentChapter);
                                } else showMessage(ReadActivity.this.getString(R.string.opened_error));
                                // The seek bar follows the static current chapter, not the
                                // requested one, whether or not the chapter opened.
                                if (chapterSeekBar != null) chapterSeekBar.setProgress(ReadActivity.currentChapter - 1);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }

                        }));
    }

    /**
     * data is null when the chapter came from the cache. Only fresh downloads are saved, and never
     * for limit_time books: the reader keeps those in memory.
     */
    public synchronized void showChapterRead(ChapterData data, int currentChapter) {
        if (data != null && !bookDetails.limit_time) {
            CacheManager.saveChapterFile(bookId, currentChapter, data);
        } else if (data != null) {
            ScrollChapterPageFactoryTest.keepLimitTimeChapter(bookId, currentChapter, data.content);
        }
        // Only the first chapter delivered after startRead was cleared moves the reader; neighbour
        // preloads arriving later are stored only.
        if (!startRead) {
            startRead = true;
            ReadActivity.currentChapter = currentChapter;
            // The first opened chapter initialises the reader with the current theme and the jump
            // flag. Later ones jump to the chapter and tell the scroll container its load
            // finished.
            if (!baseReadViewTest.isPrepared) {
                baseReadViewTest.init(curTheme, isJumpChapter, ReadActivity.currentChapter);
                isJumpChapter = false;
            } else {
                baseReadViewTest.jumpToChapter(ReadActivity.currentChapter);
                baseReadScrollView.loadUpAndDownFinished();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes, in order, the drawer, then the visible bars, then asks about the shelf, and
        // finishes only when none of these apply.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (topBarLayout.isShown()) {
            hideReadBar();
        } else if (!addedShelf) {
            showAddBooksShelf();
        } else {
            finish();
        }
    }

    private void initPagerWidget() {
        // The night text colour is a starting value; initBackground, called right after in
        // initData, sets the colour for the current mode.
        baseReadViewTest.setTextColor(ContextCompat.getColor(this, R.color.chapter_content_night));
        baseReadScrollView.addScrollChildView(baseReadViewTest);
        int fontType = SharedPreUtil.getInt("Read_Font_type", 1);
        if (fontType == 1) {
            if (baseReadViewTest != null && baseReadViewTest.readerTextView != null) {
                baseReadViewTest.readerTextView.setTypeface(readTypeface);
            }
        } else {
            if (baseReadViewTest != null && baseReadViewTest.readerTextView != null) {
                baseReadViewTest.readerTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        // curTheme must be set here, before initBackground reads it to choose the day text colour.
        curTheme = SettingManager.getInstance().getReadTheme();
        ThemeManager.setReaderTheme(this, curTheme, rlBookReadRoot);
    }

    private void initBackground() {
        // Day mode with theme 6 uses the title colour for body text; the other day themes use the
        // content colour.
        if (isNight) {
            ivTheme.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_model));
            llContentLayout.setBackgroundColor(getResources().getColor(R.color.black_0c));
            baseReadViewTest.setTextColor(getResources().getColor(R.color.chapter_content_night));
        } else {
            ivTheme.setImageDrawable(getResources().getDrawable(R.drawable.ic_night_model));
            llContentLayout.setBackgroundColor(getResources().getColor(R.color.white));
            baseReadViewTest.setTextColor(getResources().getColor(curTheme == 6 ? R.color.chapter_title_day : R.color.chapter_content_day));
        }
        topAndBottomTheme(isNight);
    }

    //控制阅读上下panel显示
    private synchronized void toggleReadBar() {
        // Bar visibility is taken from the top bar alone; both bars always change together.
        if (topBarLayout.isShown()) {
            hideReadBar();
        } else {
            showReadBar();
        }
    }

    //显示阅读上下panel
    private synchronized void showReadBar() {
        llBookReadBottom.setVisibility(View.VISIBLE);
        topBarLayout.setVisibility(View.VISIBLE);
        // The status bar is shown with the panels, and the decor flags switch back to
        // LAYOUT_FULLSCREEN.
        showStatusBar();
        setSystemUiVisibility();
    }

    //隐藏阅读上下panel
    private synchronized void hideReadBar() {
        llBookReadBottom.setVisibility(View.GONE);
        topBarLayout.setVisibility(View.GONE);
        hideStatusBar();
        revertSystemUiVisibility();
    }

    protected void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the fullscreen bit and keeps the other window flags.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(statusBarColor);
        }
    }

    protected void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Sets only the fullscreen bit. The tint view is made transparent so no colour strip
        // remains.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @OnClick({R.id.setting_btn, R.id.directory_btn, R.id.theme_btn,
            R.id.chapter_minus_btn, R.id.chapter_add_btn, R.id.ivBack, R.id.iv_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_btn:
                // Settings are blocked while a locked chapter waits for onAnimEnd to show the buy
                // dialog.
                if (isNeedBuy) return;
                if (readSettingPopupWindow == null)
                    readSettingPopupWindow = new ReadSettingPopupWindow(this, onThemeItemClickListener, fontSizeAndBrightnessSeekBarChangeListener, onReadFontSizeListener);
                hideReadBar();
                readSettingPopupWindow.setBrightnessProgress();
                // Dismissal drops the window, so the next click builds a new one.
                readSettingPopupWindow.setOnWindowDismissListener(new BasePopupWindow.OnWindowDismiss() {
                    @Override
                    public void WindowDismiss() {
                        if (readSettingPopupWindow != null) {
                            readSettingPopupWindow = null;
                        }
                    }
                });
                readSettingPopupWindow.showAtLocation(rlBookReadRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.directory_btn:
                hideReadBar();
                drawerLayout.openDrawer(Gravity.START);
                // Opening the directory scrolls its list so the current chapter's row is at the
                // top.
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) rvChapterContent.getLayoutManager();
                moveToPosition(mLayoutManager, rvChapterContent, currentChapter - 1);
                break;
            case R.id.theme_btn:
                hideReadBar();
                // The saved flag is flipped first and changedMode re-reads it. Day passes theme 0;
                // night passes 3, which becomes curTheme while the views use theme 7.
                if (isNight) {
                    SharedPreUtil.putBoolean("isNight", false);
                    changedMode(0);
                } else {
                    SharedPreUtil.putBoolean("isNight", true);
                    changedMode(3);
                }
                // isNight has already been updated by changedMode here.
                chapterListAdapter.setIsNight(isNight);
                break;
            case R.id.chapter_minus_btn:
                // Steps back one chapter unless on the first. For a locked previous chapter, only
                // the dialog opens and the seek bar stays put.
                if (chapterSeekBar.getProgress() > 0) {
                    startRead = false;
                    if (allChapterList.get(chapterSeekBar.getProgress() - 1).type == 2) {
                        chapterSeekBar.setProgress(chapterSeekBar.getProgress() - 1);
                        currentChapter = chapterSeekBar.getProgress() + 1;
                        readCurrentChapter();
                    } else {
                        showNeedBuyChapterDialog(currentChapter - 1);
                    }
                    hideReadBar();
                } else {
                    showConfirmDialog(R.string.first_chapter);
                }
                break;
            case R.id.chapter_add_btn:
                // Steps forward unless on the last index, where the end screen opens instead.
                if (chapterSeekBar.getProgress() < allChapterList.size() - 1) {
                    startRead = false;
                    if (allChapterList.get(chapterSeekBar.getProgress() + 1).type == 2) {
                        chapterSeekBar.setProgress(chapterSeekBar.getProgress() + 1);
                        currentChapter = chapterSeekBar.getProgress() + 1;
                        readCurrentChapter();
                    } else {
                        showNeedBuyChapterDialog(currentChapter + 1);
                    }
                    hideReadBar();
                } else {
                    ReadEndActivity.start(this, bookId, bookName, bookPicUrl, bookDetails.type);
                }
                break;
            case R.id.ivBack:
                // Unlike back, this skips the drawer and bar checks and goes straight to the shelf
                // prompt or finish.
                if (!addedShelf) {
                    showAddBooksShelf();
                } else {
                    finish();
                }
                break;
            case R.id.iv_comment:
                CommentMoreActivity.start(ReadActivity.this, bookDetails, Integer.valueOf(bookId));
                break;
        }
    }

    /**
     * chooseType 7 forces night and other values keep the saved mode. A non-negative value becomes
     * curTheme, and a negative one reloads the saved theme. In night mode the views always get
     * theme 7, so picking theme 2 at night stores curTheme 2 but still draws night colours.
     */
    private void changedMode(int chooseType) {
        isNight = SharedPreUtil.getBoolean("isNight");
        if (chooseType == 7) {
            isNight = true;
            SharedPreUtil.putBoolean("isNight", true);
        } else {
            SharedPreUtil.putBoolean("isNight", isNight);
        }
        ivTheme.setImageDrawable(isNight ? getResources().getDrawable(R.drawable.ic_light_model) : getResources().getDrawable(R.drawable.ic_night_model));
        rvChapterContent.setBackgroundColor(getResources().getColor(isNight ? R.color.black_0c : R.color.white));
        chapterListAdapter.notifyDataSetChanged();
        if (chooseType >= 0) {
            curTheme = chooseType;
        } else {
            curTheme = SettingManager.getInstance().getReadTheme();
        }
        initBackground();
        baseReadScrollView.setTheme(isNight ? 7 : curTheme);
        baseReadScrollView.setTitleColor(ContextCompat.getColor(this,
                isNight ? R.color.chapter_title_night : R.color.chapter_title_day));
        baseReadViewTest.setTextColor(ContextCompat.getColor(this,
                isNight ? R.color.chapter_content_night
                        : 6 == curTheme ? R.color.chapter_title_day : R.color.chapter_content_day));
        ThemeManager.setReaderTheme(this, isNight ? 7 : curTheme, rlBookReadRoot);
    }

    private void showAddBooksShelf() {
        // Confirm finishes the activity only after the shelf request succeeds; cancel finishes at
        // once without adding the book.
        confirmCancelDialog = ConfirmCancelDialog.show(this, new ConfirmCancelDialogInterface() {
            @Override
            public String confirmText() {
                return ReadActivity.this.getString(R.string.confirm);
            }

            @Override
            public String cancelText() {
                return ReadActivity.this.getString(R.string.cancel);
            }

            @Override
            public String dialogTitle() {
                return ReadActivity.this.getString(R.string.tips);
            }

            @Override
            public String dialogContent() {
                return ReadActivity.this.getString(R.string.reading_addlike);
            }

            @Override
            public View.OnClickListener confirmListener(final ConfirmCancelDialog dialog) {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preference is written before the request, so it stays true even if
                        // the request fails.
                        SharedPreUtil.putBoolean("isAddBookShelf", true);
                        addToBookShelf();
                    }
                };
            }

            @Override
            public View.OnClickListener cancelListener(final ConfirmCancelDialog dialog) {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmCancelDialog.dismiss();
                        finish();
                    }
                };
            }
        });
    }

    private void showConfirmDialog(int msgId) {
        confirmDialog = ConfirmDialog.show(this, getString(msgId), getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * chapter is 1-based. Logged-out users go to login and no dialog appears. The price string is
     * parsed as a float and compared with balance. For example, price "30" with balance 20 shows
     * top-up. With auto-buy on and enough balance, the chapter is bought without a dialog.
     */
    private void showNeedBuyChapterDialog(final int chapter) {
        if (!UserManager.isLogin()) {
            ActivityManager.getInstance().startLoginActivity();
            return;
        }
        boolean isAutoBuy = SharedPreUtil.getBoolean("isAutoBuy", false);
        String confirmText;
        one_price = allChapterList.get(chapter - 1).one_price;
        float chapterPrice = Float.valueOf(one_price);
        if (chapterPrice > balance) {
            confirmText = getString(R.string.top_up);
        } else {
            confirmText = getString(R.string.unlock_chapter);
            if (isAutoBuy) {
                buyChapter(chapter);
                return;
            }
        }
        buyChapterDialog = BuyChapterDialog.show(this, one_price, balance, confirmText, getString(R.string.cancel), true, new AutoBuyChapterInterface() {
            @Override
            public void buySingleChapter() {
                // Top-up opens the top-up screen and leaves the dialog open; onResume refreshes
                // balance on return.
                if (confirmText.equals(getString(R.string.top_up))) {
                    TopupActivity.start(ReadActivity.this, Integer.parseInt(bookId));
                } else {
                    startRead = false;
                    buyChapter(chapter);
                    buyChapterDialog.dismiss();
                }
            }

            @Override
            public void cancel() {
                // Only a dialog opened from scrolling (animEnd) jumps back. onChapterNeedBuy moved
                // currentChapter to the locked chapter, so going from 7 to a locked 8 sets
                // direction 2, and cancelling jumps back to 7.
                if (animEnd) {
                    if (direction == 1) {
                        baseReadViewTest.jumpToChapter(currentChapter + 1);
                        baseReadScrollView.loadUpAndDownFinished();
                        animEnd = false;
                        direction = 0;
                    } else if (direction == 2) {
                        baseReadViewTest.jumpToChapter(currentChapter - 1);
                        baseReadScrollView.loadUpAndDownFinished();
                        animEnd = false;
                        direction = 0;
                    }
                }
            }
        }, new AdsUnlockChapter() {
            @Override
            public void reward() {
                // The ad gets the chapter number, and rewardCallback receives a chapter number for
                // unlocking.
                startRead = false;
                googleAdmob.showRewardVideoAd(chapter);
                buyChapterDialog.dismiss();
            }
        });
        // Dismissing by back or outside touch gets the same jump-back handling as the cancel
        // button.
        buyChapterDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (animEnd) {
                    if (direction == 1) {
                        baseReadViewTest.jumpToChapter(currentChapter + 1);
                        baseReadScrollView.loadUpAndDownFinished();
                        animEnd = false;
                        direction = 0;
                    } else if (direction == 2) {
                        baseReadViewTest.jumpToChapter(currentChapter - 1);
                        baseReadScrollView.loadUpAndDownFinished();
                        animEnd = false;
                        direction = 0;
                    }
                }
            }
        });
    }

    private void buyChapter(final int chapter) {
        // The dialog is not given to this wrapper. onError dismisses it, and on success the same
        // object reaches getChapterContent's wrapper through the loadingDialog field.
        loadingDialog = LoadingDialog.show(this, this.getString(R.string.loading_text), false);
        int chapter_num = allChapterList.get(chapter - 1).chapter_num;
        compositeDisposable.add(
                RetrofitUtil.getApiClient().buyOneChapter(bookId, chapter_num)
                        .compose(new SimpleTransFormer<Object>(Object.class))
                        .subscribeWith(new DisposableWrapper<Object>() {
                            @Override
                            public void onNext(Object result) {
                                // The entry is marked unlocked locally, so later taps and
                                // neighbour preloads open it without a dialog. The wallet is
                                // re-read to show the spent coins.
                                allChapterList.get(chapter - 1).type = 2;
                                getChapterContent(chapter);
                                chapterListAdapter.setCurPosition(currentChapter - 1);
                                getMyWallet();
                            }

                            @Override
                            public void onError(Throwable e) {
                                loadingDialog.dismiss();
                                super.onError(e);
                            }
                        })
        );
    }

    private void rewardChapter(final int chapter) {
        int chapter_num = allChapterList.get(chapter - 1).chapter_num;
        compositeDisposable.add(
                RetrofitUtil.getApiClient().rewardChapter(bookId, chapter_num)
                        .compose(new SimpleTransFormer<Object>(Object.class))
                        .subscribeWith(new DisposableWrapper<Object>() {
                            @Override
                            public void onNext(Object result) {
                                // Same unlock path as a purchase, but with no loading dialog and
                                // no wallet refresh.
                                allChapterList.get(chapter - 1).type = 2;
                                getChapterContent(chapter);
                                chapterListAdapter.setCurPosition(currentChapter - 1);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        })
        );
    }

    private void addToBookShelf() {
        compositeDisposable.add(
                RetrofitUtil.getApiClient().addBookShelf(Integer.valueOf(bookId))
                        .compose(new SimpleTransFormer<Object>(Object.class))
                        .subscribeWith(new DisposableWrapper<Object>() {
                            @Override
                            public void onNext(Object result) {
                                // Runs only on success; if the request fails, the dialog and the
                                // activity stay open.
                                confirmCancelDialog.dismiss();
                                finish();
                            }
                        })
        );
    }

    private ReadSettingPopupWindow.OnReadFontSizeListener onReadFontSizeListener = new ReadSettingPopupWindow.OnReadFontSizeListener() {
        @Override
        public void fontSize(int fontSize) {
            calcFontSize(fontSize);
        }

        @Override
        public void fontStyle(int type) {
            // The choice is saved so initPagerWidget applies the same typeface next time.
            SharedPreUtil.putInt("Read_Font_type", type);
            if (type == 1) {
                if (baseReadViewTest != null && baseReadViewTest.readerTextView != null) {
                    baseReadViewTest.readerTextView.setTypeface(readTypeface);
                }
            } else {
                if (baseReadViewTest != null && baseReadViewTest.readerTextView != null) {
                    baseReadViewTest.readerTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
    };

    private int direction = 0;

    private BaseQuickAdapter.OnItemClickListener onThemeItemClickListener = new BaseQuickAdapter.OnItemClickListener() {


        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int clickPosition) {
            // Positions beyond the theme data are ignored. A valid position becomes changedMode's
            // chooseType, so position 7 forces night mode.
            if (clickPosition >= ThemeManager.getReaderThemeData().size()) {
                return;
            }
            changedMode(clickPosition);
            ((ThemeListAdapter) adapter).select(clickPosition);
        }
    };

    /**
     * seekBar拖动监听器
     */
    private SeekBar.OnSeekBarChangeListener fontSizeAndBrightnessSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // One listener serves both bars in the settings window, told apart by view id.
            if (seekBar.getId() == R.id.font_seek_bar) {
                calcFontSize(progress);
            } else if (seekBar.getId() == R.id.brightness_seek_bar) {
                // progress / 100 * 255 and setLight's 1 / 255 cancel out, so progress 40 gives 102
                // and screenBrightness 0.4.
                setLight(progress / 100f * 255);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private void setLight(float light) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.screenBrightness = light * (1f / 255f);
        this.getWindow().setAttributes(lp);
    }

    /**
     * Debounces font changes: each call cancels the pending timer, so only the last value within
     * 500 ms is applied. Progress 0..6 maps to 15..21 dp; e.g. 3 gives 18 dp, converted to pixels.
     */
    private void calcFontSize(final int progress) {
        if (changeSizeDisposable != null && !changeSizeDisposable.isDisposed())
            changeSizeDisposable.dispose();
        changeSizeDisposable = Flowable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableWrapper<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (progress >= 0 && progress <= 6)
                            baseReadViewTest.setFontSize(ScreenUtils.dpToPxInt(progress * 1.0f + 15.0f));
                    }
                });
    }

    /**
     * Set in initData and used by both system UI flag methods.
     */
    private View decorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        googleAdmob.onDestroy();
        // Releases the scroll view before the base class tears down.
        baseReadScrollView.recycleScrollView();
        super.onDestroy();
        // A failed unregister is caught and printed so it does not break destruction.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void revertSystemUiVisibility() {
        // LOW_PROFILE while the panels are hidden; setSystemUiVisibility uses LAYOUT_FULLSCREEN
        // while they are shown.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    private void setSystemUiVisibility() {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 对屏幕触摸的事件进行监听和分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the view is gone are ignored.
            if (baseReadScrollView == null) return;
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // A missing level counts as 0, so 100 is passed. Level 80 passes 20.
                int level = intent.getIntExtra("level", 0);
                baseReadScrollView.setBattery(100 - level);
            }
        }
    }

    /**
     * Callbacks from the reader view and scroll container. They keep currentChapter, the seek bar,
     * the list highlight and the buy flow in step with scrolling.
     */
    private class ReadListener implements OnReadStateChangeListener {
        @Override
        public void onChapterChanged(final int chapter) {
            // Marking reading as started makes the neighbour loads below fill the cache instead of
            // moving the reader. Progress is saved 0-based under a key ending in bookId.
            startRead = true;
            currentChapter = chapter;
            chapterListAdapter.setCurPosition(currentChapter - 1);
            SharedPreUtil.putInt("readCurrentChapter" + bookId, chapter - 1);
            // For each neighbour i (chapter - 1 and chapter + 1, skipping 0 and anything past the
            // list size) whose entry is unlocked, loads chapter i. startRead is true here, so
            // these loads only fill the cache. For example, chapter 5 in a 10-chapter book checks
            // entries 3 and 5, then loads chapters 4 and 6.
            for (int i = chapter - 1; i <= chapter + 1 && i <= allChapterList.size(); i++) {
                if (i > 0 && i != chapter) {
                    if (allChapterList.get(i - 1).type == 2) {
                        readCurrentChapter(i);
                    }
                }
            }
        }

        @Override
        public void onChapterNeedBuy(int chapter) {
            //在显示时，下一章需要付费的情况下会回调
            isNeedBuy = true;
            needBuyChapter = chapter;
            currentChapter = chapter;
            chapterSeekBar.setProgress(currentChapter - 1);
            chapterListAdapter.setCurPosition(currentChapter - 1);
            if (chapter > currentChapter) getChapterContent(chapter + 1);
        }

        @Override
        public void onAnimEnd() {
            // Opens the deferred dialog once the scroll animation ends. animEnd lets its cancel
            // jump back to the chapter the user came from.
            if (isNeedBuy) {
                isNeedBuy = false;
                startRead = false;
                animEnd = true;
                showNeedBuyChapterDialog(needBuyChapter);
            }
        }

        /**
         * 阅读页变更
         *
         * @param page        当前页
         * @param pageSumSize 总页数
         */
        @Override
        public void onPageChanged(int page, int pageSumSize) {
            // Any page turn marks reading as started, so later loads only fill the cache.
            startRead = true;
        }

        /**
         * One counter for all chapters over the listener's life; after four retries, failures are
         * ignored.
         */
        private int retryCount = 0;

        @Override
        public void onLoadChapterFailure(int chapter) {
            // Acts only when the current chapter is unlocked and refetches the current chapter,
            // not the one passed in. The saved progress for it is reset to its start.
            if (allChapterList.get(currentChapter - 1).type == 2) {
                if (retryCount > 3) return;
                retryCount++;
                SettingManager.getInstance().saveReadProgress(bookId, currentChapter, 0, 0);
                // Cleared so that the fetched chapter opens in the reader, not only in the cache.
                startRead = false;
                getChapterContent(currentChapter);
            }
        }

        @Override
        public void onCenterClick() {
            toggleReadBar();
        }

        @Override
        public void onFlip() {
            hideReadBar();
        }

        @Override
        public void onEnd() {
            // The end screen opens only when the id and names are known and details are loaded;
            // the activity finishes either way.
            if (!bookId.equals("0") && !TextUtils.isEmpty(bookName) && !TextUtils.isEmpty(bookPicUrl) && bookDetails != null)
                ReadEndActivity.start(ReadActivity.this, bookId, bookName, bookPicUrl, bookDetails.type);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private GoogleAdmob.RewardCallback rewardCallback = new GoogleAdmob.RewardCallback() {
        @Override
        public void reward(int chapter) {
            // When the bound seek bar is null, the chapter after the rewarded one is the one
            // unlocked.
            if (chapterSeekBar == null) chapter++;
            rewardChapter(chapter);
        }
    };

    private void addReadCount() {
        // Records a read for the book. Both callbacks are empty, so the result and any failure are
        // ignored.
        compositeDisposable.add(
                RetrofitUtil.getApiClient().statReadTotal(Integer.parseInt(bookId))
                        .compose(new SimpleTransFormer<Object>(Object.class))
                        .subscribeWith(new DisposableWrapper<Object>() {
                            @Override
                            public void onNext(Object result) {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        })
        );
    }

}
