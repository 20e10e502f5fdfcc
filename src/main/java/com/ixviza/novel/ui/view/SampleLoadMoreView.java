package com.ixviza.novel.ui.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ixviza.novel.R;

/**
 * The load-more footer of the paged lists: a loading line, a failed line (a tap retries) and a
 * no-more line.
 */
public class SampleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
