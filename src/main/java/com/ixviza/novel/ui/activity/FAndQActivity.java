/*
 * Shows the FAQ list as entries that expand when tapped; tapping one entry collapses the one that
 * was open. initData sets up the click listener and then fetches the entries while a loading
 * dialog is shown. A non-empty result replaces the list and expands the first entry. On a tap on
 * another entry, the first expanded entry found is reported to the adapter through lastClickedItem
 * and collapsed, and the tapped one is expanded. The feedback button opens FeedbackActivity.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.FAndQ;
import com.ixviza.novel.ui.adapter.FAndQListAdapter;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.itemdecoration.LinearDividerItemDecoration;
import com.ixviza.novel.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class FAndQActivity extends BaseActivity {

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    private FAndQListAdapter fandQListAdapter;
    private List<FAndQ> fAndQList = new ArrayList<>();
    /**
     * Position of the expanded entry. It starts at 0 to match the entry onNext expands, so a tap
     * on the first entry right after loading does nothing.
     */
    private int clickedItem = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, FAndQActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_f_and_q;
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.f_and_q);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.addItemDecoration(new LinearDividerItemDecoration(this, LinearLayout.VERTICAL));
        fandQListAdapter = new FAndQListAdapter(fAndQList);
        recycleView.setAdapter(fandQListAdapter);
        fandQListAdapter.bindToRecyclerView(recycleView);
        recycleView.setAdapter(fandQListAdapter);
    }

    @Override
    protected void initData() {
        FAndQListener();
        getFAndQ();
    }

    /**
     * my_fq条目点击事件
     */
    private void FAndQListener() {
        fandQListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the open entry returns early, so that entry does not close when it is
                // tapped.
                if (clickedItem == position) {
                    return;
                }
                clickedItem = position;
                // The loop stops at the first expanded entry. Example: with entry 0 open and a tap
                // on entry 2, entry 0 is passed to lastClickedItem and collapsed, entry 2 is
                // expanded, and the whole list is redrawn.
                for (int i = 0; i < fAndQList.size(); i++) {
                    if (fAndQList.get(i).isExpand) {
                        fandQListAdapter.lastClickedItem(i);
                        fAndQList.get(i).isExpand = false;
                        break;
                    }
                }
                fAndQList.get(position).isExpand = true;
                fandQListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取常见问题解答
     */
    private void getFAndQ() {
        compositeDisposable.add(RetrofitUtil.getApiClient().getFAndQ()
                .compose(new SimpleTransFormer<>(List.class))
                .subscribeWith(new DisposableWrapper<List<FAndQ>>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(List<FAndQ> list) {
                        // An empty or null result leaves the current list and expanded state as
                        // they are.
                        if (list != null && list.size() > 0) {
                            fAndQList.clear();
                            fAndQList.addAll(list);
                            fAndQList.get(0).isExpand = true;
                            fandQListAdapter.lastClickedItem(0);
                            fandQListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * The feedback button opens FeedbackActivity.
     */
    @OnClick(R.id.tv_feedback)
    public void onViewClicked() {
        FeedbackActivity.start(this);
    }
}
