/*
 * Shows the user's bookshelf either as a vertical paged list or as horizontal snap pages of three
 * books, and lets the user switch between the two modes. getApi resets paging and calls
 * getBookShelf, whose result goes through initList into myBookList, the list the adapter displays.
 * In vertical mode, more pages load through onLoadMore and moreBookShelf. The shared flags
 * hasMore, isLoadMore and curPage decide when paging stops or rolls back. A pull-down header
 * offers read log, edit and settings shortcuts, and double-tapping the shelf title reloads.
 */
package com.ixviza.novel.ui.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseFragment;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.Book;
import com.ixviza.novel.datas.model.BookDetail;
import com.ixviza.novel.datas.model.MyBook;
import com.ixviza.novel.datas.model.MyBookModule;
import com.ixviza.novel.ui.activity.MainActivity;
import com.ixviza.novel.ui.activity.ReadActivity;
import com.ixviza.novel.ui.activity.ReadLogActivity;
import com.ixviza.novel.ui.activity.SearchActivity;
import com.ixviza.novel.ui.activity.SettingActivity;
import com.ixviza.novel.ui.adapter.BookShelfAdapter;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.SampleLoadMoreView;
import com.ixviza.novel.ui.view.ToastState;
import com.ixviza.novel.ui.view.itemdecoration.LinePagerIndicatorDecoration;
import com.ixviza.novel.ui.view.pullextend.ExtendListHeader;
import com.ixviza.novel.ui.view.pullextend.PullExtendLayout;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.AppUtils;
import com.ixviza.novel.utils.DialogUtils;
import com.ixviza.novel.utils.GlideUtil;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.SharedPreUtil;
import com.ixviza.novel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BookShelfFragment extends BaseFragment {
    /**
     * Preference key under which the chosen display mode is stored, so it survives restarts.
     */
    private static final String BOOK_SHELF_MODE = "BOOO_SHELF_MODE";

    /**
     * Display modes: 1 is the vertical paged list, 2 is horizontal pages of three books; other
     * values are ignored by changeRecycleMode.
     */
    public static final int BOOKSHELF_VERTICAL = 1;
    public static final int BOOKSHELF_HORIZONTAL = 2;
    /**
     * Number of books per server page; a reply shorter than this ends paging.
     */
    private static final int PAGE_SIZE = 6;

    private static BookShelfFragment instance;

    @BindView(R.id.rb_vertical)
    RadioButton rbVertical;
    @BindView(R.id.rb_horizontal)
    RadioButton rbHorizontal;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.book_img)
    ImageView bookImg;
    @BindView(R.id.book_title)
    TextView bookTitle;
    @BindView(R.id.book_describe)
    TextView bookDescribe;
    @BindView(R.id.last_book_layout)
    LinearLayout lastBookLayout;
    @BindView(R.id.extend_header)
    ExtendListHeader extendListHeader;
    @BindView(R.id.extend_layout)
    PullExtendLayout pullExtendLayout;
    @BindView(R.id.scrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.ll_layout)
    LinearLayout llLayout;

    /**
     * Looked up again inside each new empty view, because every adapter rebuild sets a fresh one.
     */
    private LinearLayout llNoDataLayout;

    /**
     * Read from preferences in init, defaulting to horizontal, and rewritten by changeRecycleMode.
     */
    private int bookshelfMode;
    /**
     * The same list instance is handed to each adapter. Each entry is one book in vertical mode,
     * or one page whose items hold up to three books in horizontal mode.
     */
    private List<MyBook> myBookList = new ArrayList<>();
    /**
     * Replaced by getHeaderListArray, so it is the same list the header adapter shows and the
     * click handler indexes.
     */
    private List<HeaderList> headerLists = new ArrayList<>();
    /**
     * Set only when the shelf reply carries a last-read book; a null value makes the
     * continue-reading button reload the shelf.
     */
    private Book lastReadedBook;
    private BookShelfAdapter bookShelfAdapter;
    /**
     * Kept so it can be detached before the view is rebuilt in another mode.
     */
    private PagerSnapHelper snapHelper;
    /**
     * Cleared when a reply holds fewer than PAGE_SIZE books, and set when it holds at least that
     * many.
     */
    private boolean hasMore = false;
    /**
     * True while a load-more request is in flight; it guards against overlapping requests and
     * tells the error path to roll back curPage.
     */
    private boolean isLoadMore = false;
    /**
     * One-based page index; onLoadMore increments it before each request.
     */
    private int curPage = 1;
    private RecyclerView listHeader;
    private HeaderListAdapter headerListAdapter;

    // 双击书架标题刷新
    private long[] mHits = new long[2];

    /**
     * Returns a new fragment on each call.
     */
    public static BookShelfFragment getInstance() {
        return new BookShelfFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_book_shelf_v2;
    }


    @Override
    protected void init(Bundle bundle) {

        // Disables pull-to-load on the extend layout.
        pullExtendLayout.setPullLoadEnabled(false);

        // The adapter is built before the listener is attached, so the recycler is ready when the
        // first data arrives.
        bookshelfMode = SharedPreUtil.getInt(BOOK_SHELF_MODE, BOOKSHELF_HORIZONTAL);

        initRecycleAndAdapter(bookshelfMode);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The mode cannot change while the shelf is empty; only a toast is shown.
                if (myBookList.size() <= 0) {
                    ToastUtil.showMessage(getActivity(), R.string.no_change_mode);
                } else {
                    // Checking rb_vertical selects BOOKSHELF_HORIZONTAL, and checking
                    // rb_horizontal selects BOOKSHELF_VERTICAL.
                    switch (checkedId) {
                        case R.id.rb_vertical:
                            changeRecycleMode(BOOKSHELF_HORIZONTAL);
                            break;
                        case R.id.rb_horizontal:
                            changeRecycleMode(BOOKSHELF_VERTICAL);
                            break;

                        default:
                            break;
                    }
                }
            }
        });

        initHeaderListAdapter();
    }

    @Override
    protected void initData() {
        // Sets the radio button drawables to match the mode, then refetches the shelf; it also
        // serves as the reload for a mode change and for the title double-tap.
        if (bookshelfMode == BOOKSHELF_VERTICAL) {
            rbVertical.setBackground(getResources().getDrawable(R.drawable.ic_vertical_check));
            rbHorizontal.setBackground(getResources().getDrawable(R.drawable.ic_horizontal_checked));
        } else {
            rbVertical.setBackground(getResources().getDrawable(R.drawable.ic_vertical_checked));
            rbHorizontal.setBackground(getResources().getDrawable(R.drawable.ic_horizontal_check));
        }

        getApi();
    }

    /**
     * Resets paging to page 1 and turns off the old adapter's load-more before fetching, so a
     * footer request cannot race the full reload.
     */
    private void getApi() {
        curPage = 1;
        hasMore = true;
        isLoadMore = false;
        if (bookShelfAdapter != null) {
            bookShelfAdapter.setEnableLoadMore(false);
        }
        getBookShelf();
    }

    /**
     * Scrolls back to the top before reloading, so the refreshed list starts at its first row.
     */
    public void refreshApi() {
        nestedScrollView.scrollTo(0, 0);
        getApi();
    }


    /**
     * 点击更换显示模式
     */
    private void changeRecycleMode(final int mode) {
        // Shows a loading dialog for one second, then rebuilds the view in the new mode. The list
        // is cleared first because its entries are books in one mode and pages in the other.
        if (mode == BOOKSHELF_VERTICAL || mode == BOOKSHELF_HORIZONTAL) {
            final LoadingDialog loadingChangeMode = LoadingDialog.show(getActivity(), getString(R.string.change_mode));
            AppUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingChangeMode != null && loadingChangeMode.isShowing()) {
                        loadingChangeMode.dismiss();
                    }

                    bookshelfMode = mode;
                    SharedPreUtil.putInt(BOOK_SHELF_MODE, bookshelfMode);
                    myBookList.clear();
                    bookShelfAdapter.setEnableLoadMore(false);
                    if (snapHelper != null) {
                        // Detaching stops the pager snap behaviour from staying on the recycler
                        // after it switches to vertical mode.
                        snapHelper.attachToRecyclerView(null);
                    }
                    initRecycleAndAdapter(bookshelfMode);
                    // Refetches the data, because the cleared list must be rebuilt in the new
                    // entry shape.
                    initData();
                }
            }, 1000);
        }
    }


    /**
     * Configures the recycler and creates a new adapter for the given mode. The adapter takes its
     * mode from the bookshelfMode field, so callers set the field first.
     */
    private void initRecycleAndAdapter(int mode) {
        if (mode == BOOKSHELF_VERTICAL) {
            recycleView.setBackgroundColor(getResources().getColor(R.color.transparent));
            recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The single decoration present is the page indicator added in horizontal mode;
            // removing it keeps dots off the vertical list.
            if (recycleView.getItemDecorationCount() == 1) {
                recycleView.removeItemDecorationAt(0);
            }

            // Only vertical mode gets a load-more view, item listeners and paging.
            bookShelfAdapter = new BookShelfAdapter(R.layout.item_bookshelf_vertical, myBookList, bookshelfMode);
            bookShelfAdapter.setLoadMoreView(new SampleLoadMoreView());
            bookShelfAdapter.setEnableLoadMore(true);
            initAdapterListener();
        } else {
            recycleView.setBackgroundResource(R.drawable.shape_circular10_white_bg);
            // Adds the indicator only if none is present, so repeated switches never stack
            // decorations.
            if (recycleView.getItemDecorationCount() == 0) {
                recycleView.addItemDecoration(new LinePagerIndicatorDecoration());
            }
            recycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recycleView);
            // Horizontal pages report long presses through the callback passed in here rather than
            // the item listeners.
            bookShelfAdapter = new BookShelfAdapter(myBookList, bookshelfMode, onAdapterLongClickListener);
        }
        recycleView.setNestedScrollingEnabled(false);
        // Binds only an adapter that is not yet attached to a recycler.
        if (bookShelfAdapter.hasNoRecyclerView()) {
            bookShelfAdapter.bindToRecyclerView(recycleView);
        }
        recycleView.setAdapter(bookShelfAdapter);

        // The empty view is recreated with each adapter, so its button listener and llNoDataLayout
        // must be wired again here.
        bookShelfAdapter.setEmptyView(R.layout.no_data_bookshelf_layout);
        llNoDataLayout = bookShelfAdapter.getEmptyView().findViewById(R.id.ll_no_data_layout);
        TextView tvGotoBook = bookShelfAdapter.getEmptyView().findViewById(R.id.tv_goto_book);
        tvGotoBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button asks the host MainActivity to switch to the store fragment, and does
                // nothing once the fragment is detached.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).moveStoreFragment();
                }
            }
        });
    }

    private void initAdapterListener() {
        bookShelfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the reader only for books flagged currentLang; other books show a dialog
                // instead.
                if (myBookList.get(position).currentLang) {
                    gotoReadActivity(myBookList.get(position).id, myBookList.get(position).name, myBookList.get(position).img);
                } else {
                    DialogUtils.showDialog(DialogUtils.NO_READBOOK_FOR_LANG, getActivity(), getString(R.string.jump), getString(R.string.no_readbook_lang));
                }
            }
        });

        bookShelfAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                goEdit();
                return true;
            }
        });

        // Load-more listens on recycleView. A preload number of 5 requests the next page when five
        // rows remain before the end.
        bookShelfAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, recycleView);
        bookShelfAdapter.setPreLoadNumber(5);
    }

    /**
     * 初始化头部列表的Adapter
     */
    private void initHeaderListAdapter() {
        listHeader = extendListHeader.getRecyclerView();
        // Shows the header shortcuts in a four-column grid.
        listHeader.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        headerListAdapter = new HeaderListAdapter(getHeaderListArray());
        listHeader.setAdapter(headerListAdapter);

        headerListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Actions are chosen by HeaderList id: 1 opens the read log, 2 opens shelf
                // editing, 3 opens settings.
                if (headerLists.get(position).id == 1) {
                    //阅读记录
                    ReadLogActivity.start(getActivity());
                } else if (headerLists.get(position).id == 2) {
                    goEdit();
                } else if (headerLists.get(position).id == 3) {
                    SettingActivity.start(getActivity());
                }
                // Scrolls the pull header back to 0 after any tap, so it does not stay open behind
                // the new screen.
                pullExtendLayout.smoothScrollTo(0);
            }
        });
    }

    /**
     * 获取头部列表内容
     */
    private List<HeaderList> getHeaderListArray() {
        // Builds a new list and assigns it to the field, so the click handler reads the entries
        // the adapter shows.
        headerLists = new ArrayList<>();
        headerLists.add(new HeaderList(1, R.drawable.ic_header_readerlog));
        headerLists.add(new HeaderList(2, R.drawable.ic_header_delbook));
        headerLists.add(new HeaderList(3, R.drawable.ic_header_moresetting));
        return headerLists;
    }

    /**
     * Long-press callback for horizontal pages; it leads to the same edit flow as a vertical long
     * press.
     */
    private BookShelfAdapter.OnAdapterLongClickListener onAdapterLongClickListener = new BookShelfAdapter.OnAdapterLongClickListener() {
        @Override
        public void onItemLongClick() {
            goEdit();
        }
    };

    /**
     * Flattens the shelf into one MyBook per book and passes it to MainActivity for editing; an
     * empty shelf only shows a toast.
     */
    private void goEdit() {
        if (myBookList.size() <= 0) {
            ToastUtil.showMessage(getActivity(), R.string.no_book_tips);
        } else {
            List<MyBook> myBooks = new ArrayList<>();
            if (bookshelfMode == BOOKSHELF_VERTICAL) {
                for (int i = 0; i < myBookList.size(); i++) {
                    myBooks.add(new MyBook(myBookList.get(i).id, myBookList.get(i).name, myBookList.get(i).img));
                }
            } else {
                // In horizontal mode each entry is a page, so its items are unpacked; a page with
                // null items is skipped.
                for (int i = 0; i < myBookList.size(); i++) {
                    List<Book> bookRecycles = myBookList.get(i).items;
                    if (bookRecycles != null) {
                        for (int j = 0; j < bookRecycles.size(); j++) {
                            myBooks.add(new MyBook(bookRecycles.get(j).id, bookRecycles.get(j).name, bookRecycles.get(j).img));
                        }
                    }
                }
            }
            if (getActivity() != null) {
                ((MainActivity) getActivity()).gotoBookShelfEditActivity(myBooks);
            }
        }
    }


    private void getBookShelf() {

        // The request is added to compositeDisposable, and the loading dialog is handed to
        // DisposableWrapper.
        compositeDisposable.add(RetrofitUtil.getApiClient().bookShelf()
                .compose(new SimpleTransFormer<MyBookModule>(MyBookModule.class))
                .subscribeWith(new DisposableWrapper<MyBookModule>(LoadingDialog.show(getActivity())) {
                    @Override
                    public void onNext(MyBookModule myBookModule) {
                        if (myBookModule != null) {
                            // The last-read panel is shown and filled only when the reply includes
                            // that book; otherwise it is hidden.
                            if (myBookModule.lastReadedBook != null) {
                                lastReadedBook = myBookModule.lastReadedBook;
                                lastBookLayout.setVisibility(View.VISIBLE);
                                GlideUtil.loadRectangleImage(getActivity(), ApiConstants.getImgUrl(lastReadedBook.img), bookImg);
                                bookTitle.setText(lastReadedBook.name);
                                bookDescribe.setText(lastReadedBook.remake);
                            } else {
                                lastBookLayout.setVisibility(View.GONE);
                            }

                            // A null list leaves the current shelf untouched, while an empty one
                            // clears it and shows the no-data layout.
                            if (myBookModule.myBookList != null) {
                                myBookList.clear();
                                if (myBookModule.myBookList.size() > 0) {
                                    initList(myBookModule.myBookList);
                                } else {
                                    bookShelfAdapter.notifyDataSetChanged();
                                    llNoDataLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Paging cleanup runs only in vertical mode, since horizontal mode never
                        // pages.
                        if (bookshelfMode == BOOKSHELF_VERTICAL) {
                            apiOnError();
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        if (bookshelfMode == BOOKSHELF_VERTICAL) {
                            apiOnFinish();
                        }
                        // The main layout is revealed on finish whether the request succeeded or
                        // failed.
                        llLayout.setVisibility(View.VISIBLE);
                        super.onFinish();
                    }
                }));
    }

    private void moreBookShelf() {
        // Loads the next page only outside horizontal mode, requesting curPage with PAGE_SIZE
        // books.
        if (bookshelfMode != BOOKSHELF_HORIZONTAL) {
            compositeDisposable.add(RetrofitUtil.getApiClient().moreBookShelf(curPage, PAGE_SIZE)
                    .compose(new SimpleTransFormer<List<MyBook>>(MyBook.class))
                    .subscribeWith(new DisposableWrapper<List<MyBook>>() {
                        @Override
                        public void onNext(List<MyBook> bookList) {
                            // An empty or null page adds nothing; apiOnFinish still clears
                            // isLoadMore.
                            if (bookList != null && bookList.size() > 0) {
                                initList(bookList);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (bookshelfMode == BOOKSHELF_VERTICAL) {
                                apiOnError();
                            }
                            super.onError(e);
                        }

                        @Override
                        public void onFinish() {
                            if (bookshelfMode == BOOKSHELF_VERTICAL) {
                                apiOnFinish();
                            }
                            super.onFinish();
                        }
                    }));
        }
    }

    /**
     * A failed load-more undoes the curPage increment from onLoadMore, so a retry asks for the
     * same page. For example, a failure on page 3 sets curPage back to 2.
     */
    private void apiOnError() {
        if (isLoadMore) {
            curPage = curPage - 1;
            ToastState.getInstance().makeText(getActivity(), getString(R.string.load_more_failed), ToastState.RED_ERROR);
        }
        // Paging stops until loadFailed decides whether to allow a retry.
        hasMore = false;
        loadFailed();
    }

    private void apiOnFinish() {
        // Clears the in-flight flag and tells the adapter the page has arrived.
        if (isLoadMore) {
            isLoadMore = false;
            bookShelfAdapter.loadMoreComplete();
        }
    }

    /**
     * Adds a reply of books to myBookList and updates hasMore; in horizontal mode it first groups
     * the books into pages.
     */
    private void initList(List<MyBook> bookRecycleList) {
        if (bookRecycleList == null) {
            bookRecycleList = new ArrayList<>();
        }
        // For example, 4 books against a PAGE_SIZE of 6 set hasMore to false, while 6 books set it
        // to true.
        if (bookRecycleList.size() < PAGE_SIZE) {
            hasMore = false;
        } else {
            hasMore = true;
        }

        // The first page of a fresh load replaces the list instead of appending to it.
        if (!isLoadMore && curPage == 1) {
            myBookList.clear();
        }

        if (bookshelfMode == BOOKSHELF_HORIZONTAL) {
            //横向滚动，每页3本书
            List<MyBook> pages = new ArrayList<>();
            List<Book> pageBooks = new ArrayList<>();
            for (int i = 0; i < bookRecycleList.size(); i++) {
                pageBooks.add(Book.convertFromMyBook(bookRecycleList.get(i)));
                // Each full group of three books is copied into a page and the buffer is reused.
                // For example, 7 books give pages of 3 and 3, with 1 book left over.
                if (pageBooks.size() >= 3) {
                    pages.add(new MyBook(new ArrayList<>(pageBooks)));
                    pageBooks.clear();
                }
            }

            // Adds the leftover partial page, such as the final single book of 7. When the count
            // divides by 3, the buffer is already empty and nothing is added.
            if (bookRecycleList.size() % 3 > 0) {
                pages.add(new MyBook(new ArrayList<>(pageBooks)));
            }
            bookRecycleList = pages;
        }

        myBookList.addAll(bookRecycleList);
        // The adapter is reset to the shared list, which now holds old and new entries.
        bookShelfAdapter.setNewData(myBookList);
        if (bookshelfMode == BOOKSHELF_VERTICAL && !hasMore) {
            loadEnd();
        }
    }

    private void onLoadMore() {
        // Ignores the request while one is in flight or once hasMore is false. The page number is
        // raised before the request and rolled back by apiOnError on failure.
        if (!isLoadMore) {
            if (hasMore) {
                isLoadMore = true;
                curPage++;
                bookShelfAdapter.setEnableLoadMore(true);
                moreBookShelf();
            }
        }
    }

    private void loadFailed() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After two seconds, if the adapter reports fewer than PAGE_SIZE + 1 items,
                // load-more is disabled for the short list and a failure toast is shown.
                if (bookShelfAdapter.getItemCount() < PAGE_SIZE + 1) {
                    bookShelfAdapter.disableLoadMoreIfNotFullPage();
                    ToastState.getInstance().makeText(getActivity(), getString(R.string.load_more_failed), ToastState.RED_ERROR);
                } else {
                    // On a longer list, paging is re-enabled and loadMoreFail is called on the
                    // adapter.
                    hasMore = true;
                    bookShelfAdapter.loadMoreFail();
                }
            }
        }, 2000L);
    }

    private void loadEnd() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After two seconds, a short list has load-more disabled; a longer one calls
                // loadMoreEnd with false.
                if (bookShelfAdapter.getItemCount() < PAGE_SIZE + 1) {
                    bookShelfAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    bookShelfAdapter.loadMoreEnd(false);
                }
            }
        }, 2000L);
    }

    @OnClick({R.id.rlt_search_layout, R.id.tv_goon_read, R.id.tv_bookshelf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlt_search_layout:
                SearchActivity.start(getActivity());
                break;
            case R.id.tv_goon_read:
                // Without a known last-read book, the button refetches the shelf instead.
                if (lastReadedBook != null) {
                    gotoReadActivity(lastReadedBook.id, lastReadedBook.name, lastReadedBook.img);
                } else {
                    getBookShelf();
                }
                break;
            case R.id.tv_bookshelf:
                // Shifts the two-slot tap history and records this tap's uptime. For example, taps
                // at 1000 and 1300 ms leave {1000, 1300}; since 1000 >= 800 the shelf reloads,
                // while taps 600 ms apart do not reload.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= (mHits[mHits.length - 1] - 500)) {
                    initData();
                }
                break;
            default:

                break;
        }
    }

    /**
     * Opens the reader with a BookDetail built from the id, title and image.
     */
    private void gotoReadActivity(int bookId, String title, String bookImg) {
        ReadActivity.start(getContext(), new BookDetail(bookId, title, bookImg));
    }

    /**
     * Header shortcut adapter; each cell shows only its icon, loaded with Glide into iv_button.
     */
    public class HeaderListAdapter extends BaseQuickAdapter<HeaderList, BaseViewHolder> {

        HeaderListAdapter(List<HeaderList> data) {
            super(R.layout.item_pullload_header, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, HeaderList item) {
            GlideUtil.loadImage(mContext, item.icon, helper.getView(R.id.iv_button));
        }
    }

    /**
     * One header shortcut: id selects the action in the click handler, and icon is the drawable
     * resource shown.
     */
    public class HeaderList {

        HeaderList(int id, int icon) {
            this.id = id;
            this.icon = icon;
        }

        public int id;
        public int icon;
    }

}
