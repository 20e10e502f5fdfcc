/*
 * Lists the user's reading history from getReadLog() in a pull-to-refresh list and lets any
 * toolbar menu item clear it after a confirmation dialog. readLogList is the one list the adapter
 * holds, so both the fetches and the clear change it in place and then notify the adapter. A fetch
 * runs on every onResume and on every swipe, and the spinner is turned off when the request
 * finishes.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.ReadLog;
import com.ixviza.novel.interfaces.ConfirmCancelDialogInterface;
import com.ixviza.novel.ui.adapter.ReadLogParentListAdapter;
import com.ixviza.novel.ui.view.ConfirmCancelDialog;
import com.ixviza.novel.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class ReadLogActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ReadLogParentListAdapter adapter;

    /**
     * Also serves as the adapter's data, so the code here mutates it rather than reassigning it.
     */
    private List<ReadLog> readLogList = new ArrayList<>();

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Set from ConfirmCancelDialog.show() and dismissed through this field by the confirm
     * listener.
     */
    private ConfirmCancelDialog confirmCancelDialog;

    public static void start(Context context) {
        Intent starter = new Intent(context, ReadLogActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initData() {
        toolbar.setTitle(getString(R.string.read_history));

    }

    @Override
    public void onResume() {
        // Shows the spinner before fetching, because setting it in code does not start the refresh
        // listener the way a swipe does. This runs on each resume, so returning to the screen
        // reloads the history.
        refreshLayout.setRefreshing(true);
        getData();
        super.onResume();
    }

    public void getData() {
        compositeDisposable.add(RetrofitUtil.getApiClient().getReadLog()
                .compose(new SimpleTransFormer<List<ReadLog>>(List.class))
                .subscribeWith(new DisposableWrapper<List<ReadLog>>() {
                    @Override
                    public void onNext(List<ReadLog> readLogLists) {
                        // A null or empty response empties the list, as the server has no history.
                        readLogList.clear();
                        if (readLogLists != null && readLogLists.size() > 0) {
                            readLogList.addAll(readLogLists);
                        }
                        // Passes the same list instance back, so the adapter and readLogList stay
                        // one object. The clear() after clearReadLog then empties the adapter too.
                        adapter.setNewData(readLogList);
                    }

                    @Override
                    public void onFinish() {
                        // Clears the spinner set by onResume or by the swipe gesture.
                        refreshLayout.setRefreshing(false);
                        super.onFinish();
                    }
                }));
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReadLogParentListAdapter(readLogList);
        recycleView.setAdapter(adapter);
        // The adapter is bound to the RecyclerView before setEmptyView(int), because that overload
        // inflates the empty layout against the bound RecyclerView. The no-data layout then shows
        // while the list is empty.
        adapter.bindToRecyclerView(recycleView);
        adapter.setEmptyView(R.layout.no_data_layout);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                deleteReadLogBook();
                return false;
            }
        });

    }

    private void deleteReadLogBook() {
        confirmCancelDialog = ConfirmCancelDialog.show(ReadLogActivity.this
                , new ConfirmCancelDialogInterface() {
                    @Override
                    public String confirmText() {
                        return getString(R.string.confirm);
                    }

                    @Override
                    public String cancelText() {
                        return getString(R.string.cancel);
                    }

                    @Override
                    public String dialogTitle() {
                        return getString(R.string.delete_records);
                    }

                    @Override
                    public String dialogContent() {
                        return getString(R.string.delete_read_records);
                    }

                    @Override
                    public View.OnClickListener confirmListener(ConfirmCancelDialog confirmCancelDialog) {
                        return new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismisses through the activity's field rather than the
                                // listener's parameter; show() has assigned the field by the time
                                // a click can arrive.
                                ReadLogActivity.this.confirmCancelDialog.dismiss();
                                // The list is emptied locally only in onNext, after clearReadLog()
                                // succeeds; a failed request leaves the displayed history as it
                                // was.
                                compositeDisposable.add(RetrofitUtil.getApiClient().clearReadLog()
                                        .compose(new SimpleTransFormer<Object>(Object.class))
                                        .subscribeWith(new DisposableWrapper<Object>() {
                                            @Override
                                            public void onNext(Object o) {
                                                readLogList.clear();
                                                adapter.notifyDataSetChanged();
                                            }
                                        }));

                            }
                        };
                    }

                    @Override
                    public View.OnClickListener cancelListener(ConfirmCancelDialog confirmCancelDialog) {
                        return null;
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_read_log;
    }

    @Override
    public void onRefresh() {
        // A swipe starts the same fetch as onResume; the gesture already shows the spinner.
        getData();
    }

    @Override
    protected int getMenu() {
        return R.menu.read_log_menu;
    }
}
