package com.ixviza.novel.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseFragment;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.Book;
import com.ixviza.novel.datas.model.PopupPush;
import com.ixviza.novel.datas.model.Startup;
import com.ixviza.novel.datas.model.StartupHomeData;
import com.ixviza.novel.datas.model.StartupItemsList;
import com.ixviza.novel.datas.model.StartupItemsObj;
import com.ixviza.novel.datas.model.StartupTips;
import com.ixviza.novel.ui.activity.BookListActivity;
import com.ixviza.novel.ui.activity.MainActivity;
import com.ixviza.novel.ui.adapter.StartupAdapter;
import com.ixviza.novel.ui.view.PopupPushDialog;
import com.ixviza.novel.ui.view.UpdateAppDialog;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.SharedPreUtil;
import com.ixviza.novel.utils.StartupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Store tab: the home rows from getStartup (cached for an hour by StartupUtils) and the popup
 * push shown when the store opens.
 */
public class BookStoreFragment extends BaseFragment implements StartupAdapter.OnStartupClickListener {

    /**
     * Prefix of the pref that counts how often a popup push was shown, followed by its id.
     */
    private static final String POPUP_SHOWN_KEY = "popup_push_shown_";

    private RecyclerView recycleView;
    private SwipeRefreshLayout refreshLayout;

    private StartupAdapter startupAdapter;
    private List<Startup> startupList = new ArrayList<>();
    /**
     * Next page asked for by a type 3 header refresh, by the header's action.
     */
    private Map<Integer, Integer> refreshPages = new HashMap<>();
    /**
     * The latest tip (newTipsMsg), or null.
     */
    private StartupTips startupTips;

    public static BookStoreFragment getInstance() {
        return new BookStoreFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_book_store;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        recycleView = root.findViewById(R.id.recycle_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        startupAdapter = new StartupAdapter(startupList, getActivity());
        startupAdapter.setStartupClickListener(this);
        recycleView.setAdapter(startupAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStartup();
            }
        });
    }

    @Override
    protected void initData() {
        // A cache younger than an hour is shown as is; otherwise the rows are fetched again.
        StartupHomeData cache = StartupUtils.check() ? null : StartupUtils.getData();
        if (cache != null && cache.homedataList != null) {
            showStartup(cache);
        } else {
            getStartup();
        }
        getPopupList();
    }

    private void getStartup() {
        refreshLayout.setRefreshing(true);
        compositeDisposable.add(RetrofitUtil.getApiClient().getStartup()
                .compose(new SimpleTransFormer<StartupHomeData>(StartupHomeData.class))
                .subscribeWith(new DisposableWrapper<StartupHomeData>() {
                    @Override
                    public void onNext(StartupHomeData data) {
                        if (data != null && data.homedataList != null) {
                            StartupUtils.setStartupCache(data);
                            showStartup(data);
                        }
                    }

                    @Override
                    public void onFinish() {
                        refreshLayout.setRefreshing(false);
                        super.onFinish();
                    }
                }));
    }

    private void showStartup(StartupHomeData data) {
        refreshPages.clear();
        // newTipsMsg is the latest tip; it replaces the tip of the top row.
        startupTips = toTips(data.newTipsMsg);
        StartupItemsObj top = getTopItems(data.homedataList);
        if (startupTips != null && top != null) {
            top.id = startupTips.id;
            top.action = startupTips.action;
            top.tips = startupTips.tips;
        }
        startupList.clear();
        startupList.addAll(data.homedataList);
        startupAdapter.setNewData(startupList);
    }

    /**
     * newTipsMsg comes in untyped (a map from Gson, or null), so it is read again as StartupTips.
     */
    private StartupTips toTips(Object newTipsMsg) {
        if (newTipsMsg == null) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(gson.toJsonTree(newTipsMsg), StartupTips.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The itemsObj of the type 5 row (the tips line), or null when there is none.
     */
    private StartupItemsObj getTopItems(List<Startup> list) {
        if (list == null) {
            return null;
        }
        for (Startup startup : list) {
            if (startup.itemType == 5) {
                return startup.itemsObj;
            }
        }
        return null;
    }

    /**
     * Shows the first enabled popup push whose time window is open and that was shown fewer times
     * than its number.
     */
    private void getPopupList() {
        compositeDisposable.add(RetrofitUtil.getApiClient().getPopupList()
                .compose(new SimpleTransFormer<List<PopupPush>>(List.class))
                .subscribeWith(new DisposableWrapper<List<PopupPush>>() {
                    @Override
                    public void onNext(List<PopupPush> list) {
                        if (list == null || getActivity() == null) {
                            return;
                        }
                        long now = System.currentTimeMillis() / 1000;
                        for (PopupPush popupPush : list) {
                            String key = POPUP_SHOWN_KEY + popupPush.id;
                            int shown = SharedPreUtil.getInt(key, 0);
                            // status 0 is enabled; start_time and end_time are in seconds.
                            if (popupPush.status == 0 && popupPush.start_time <= now && now <= popupPush.end_time
                                    && shown < popupPush.number) {
                                SharedPreUtil.putInt(key, shown + 1);
                                PopupPushDialog.show(getActivity(), popupPush);
                                return;
                            }
                        }
                    }
                }));
    }

    @Override
    public void onItemClicked(int id) {
        ActivityManager.getInstance().toBookDetailActivity(id);
    }

    @Override
    public void onLimitTimeItemClicked(int id) {
        ActivityManager.getInstance().toBookDetailActivity(id);
    }

    /**
     * action 1 opens the sign-in view of the Mine tab, 2 the update dialog with the config id the
     * top row holds, and any other action the tip's book, if it names one.
     */
    @Override
    public void onTopClicked(int action) {
        if (action == 1) {
            ((MainActivity) getActivity()).moveMineSignViewFragment();
        } else if (action == 2) {
            StartupItemsObj top = getTopItems(startupList);
            if (top != null) {
                UpdateAppDialog.show(getActivity(), top.id);
            }
        } else if (startupTips != null && startupTips.bid > 0) {
            ActivityManager.getInstance().toBookDetailActivity(startupTips.bid);
        }
    }

    /**
     * Header type 2 ("more") opens the row's book list; type 3 loads the next page of the row.
     */
    @Override
    public void onHeaderClicked(int headerType, int headerAction, String headerTitle) {
        if (headerType == 2) {
            BookListActivity.start(getActivity(), headerTitle, headerAction);
        } else if (headerType == 3) {
            refreshRow(headerAction);
        }
    }

    @Override
    public void onFooterClicked(int footerType, int footerAction, String footerTitle) {
        BookListActivity.start(getActivity(), footerTitle, footerAction);
    }

    private void refreshRow(final int headerAction) {
        final int position = findRow(headerAction);
        if (position < 0) {
            return;
        }
        final Startup row = startupList.get(position);
        final int size = row.itemsList == null || row.itemsList.isEmpty() ? 6 : row.itemsList.size();
        Integer next = refreshPages.get(headerAction);
        final int page = next == null ? 2 : next;
        compositeDisposable.add(RetrofitUtil.getApiClient().getStartupArray(headerAction, page, size)
                .compose(new SimpleTransFormer<List<Book>>(List.class))
                .subscribeWith(new DisposableWrapper<List<Book>>() {
                    @Override
                    public void onNext(List<Book> books) {
                        if (books == null || books.isEmpty()) {
                            // Past the last page: the next refresh starts again from the first.
                            refreshPages.put(headerAction, 1);
                            if (page > 1) {
                                refreshRow(headerAction);
                            }
                            return;
                        }
                        refreshPages.put(headerAction, page + 1);
                        List<StartupItemsList> items = new ArrayList<>();
                        for (Book book : books) {
                            StartupItemsList item = new StartupItemsList();
                            item.id = book.id;
                            item.bid = book.id;
                            item.name = book.name;
                            item.title = book.name;
                            item.author = book.author;
                            item.remake = book.remake;
                            item.img = book.img;
                            items.add(item);
                        }
                        row.itemsList = items;
                        startupAdapter.notifyItemChanged(position);
                    }
                }));
    }

    private int findRow(int headerAction) {
        for (int i = 0; i < startupList.size(); i++) {
            Startup startup = startupList.get(i);
            if (startup.header != null && startup.header.headerType == 3 && startup.header.headerAction == headerAction) {
                return i;
            }
        }
        return -1;
    }
}
