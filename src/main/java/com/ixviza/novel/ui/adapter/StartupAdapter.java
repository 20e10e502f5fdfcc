/*
 * Builds the bookstore home page from a list of sections, each carrying a view type that selects
 * its layout. Type 1 is a banner, 5 is the top tips and popular-book area, and 8 is an image link
 * to the full book list. Types 2, 3, 4, 6 and 9 are nested book lists in a shared container with
 * an optional header and footer. Book, header, footer and tips taps are forwarded to
 * OnStartupClickListener. Every handler calls that listener without a null check, so
 * setStartupClickListener must run before the user can tap. The popular book and the type 8 image
 * start activities directly.
 */
package com.ixviza.novel.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.Book;
import com.ixviza.novel.datas.model.BookDetail;
import com.ixviza.novel.datas.model.Footer;
import com.ixviza.novel.datas.model.Header;
import com.ixviza.novel.datas.model.Startup;
import com.ixviza.novel.datas.model.StartupItemsList;
import com.ixviza.novel.datas.model.StartupItemsObj;
import com.ixviza.novel.ui.activity.BookListActivity;
import com.ixviza.novel.ui.activity.ReadActivity;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class StartupAdapter extends BaseMultiItemQuickAdapter<Startup, BaseViewHolder> {

    private Activity act;
    private OnStartupClickListener onStartupClickListener;

    /**
     * Callbacks for taps on sections. Ids are the tapped entries' id fields, and the type, action
     * and title values are passed through unchanged from the section's header, footer or tips
     * data.
     */
    public interface OnStartupClickListener {
        void onItemClicked(int id);

        void onLimitTimeItemClicked(int id);

        void onTopClicked(int action);

        void onHeaderClicked(int headerType, int headerAction, String headerTitle);

        void onFooterClicked(int footerType, int footerAction, String footerTitle);

    }

    /**
     * Each view type is mapped to a layout. Types 2, 3, 4, 6, 9, 10, 11 and 12 share
     * item_child_recycleview, so one recycled holder can be bound to different list kinds in turn.
     */
    public StartupAdapter(List<Startup> data, Activity act) {
        super(data);
        this.act = act;
        addItemType(1, R.layout.item_bookstore_banner);
        addItemType(2, R.layout.item_child_recycleview);
        addItemType(3, R.layout.item_child_recycleview);
        addItemType(4, R.layout.item_child_recycleview);
        addItemType(5, R.layout.item_bookstore_top);
        addItemType(6, R.layout.item_child_recycleview);
        addItemType(8, R.layout.item_bookstore_img);
        addItemType(9, R.layout.item_child_recycleview);
        addItemType(10, R.layout.item_child_recycleview);
        addItemType(11, R.layout.item_child_recycleview);
        addItemType(12, R.layout.item_child_recycleview);
    }

    @Override
    protected void convert(final BaseViewHolder holder, Startup item) {
        // The holder's view type is the type the item was registered under, so it selects both the
        // layout and the branch below.
        int type = holder.getItemViewType();
        final List<StartupItemsList> datas = item.itemsList;
        switch (type) {
            case 1:
                // The banner is set up only when there are items. An empty banner section is not
                // hidden and keeps whatever its layout shows.
                if (datas != null && datas.size() > 0) {
                    BGABanner banner = holder.getView(R.id.book_banner);
                    banner.setAdapter(new BannerAdapter(mContext));
                    banner.setData(R.layout.item_img_banner, datas, null);
                }

                break;

            case 2:
            case 3: //横版书籍列表
                if (datas != null && datas.size() > 0) {
                    RecyclerView recyclerView = buildRecyclerView(holder);
                    int idLayout = R.layout.item_book_transverse_v1;
                    // Type 2 lays books out in three grid columns with the v2 item layout. Type 3
                    // keeps the v1 layout and scrolls horizontally in a single row.
                    if (type == 2) { // 三列网格
                        idLayout = R.layout.item_book_transverse_v2;
                        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                    } else {
                        LinearLayoutManager manager = new LinearLayoutManager(mContext);
                        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recyclerView.setLayoutManager(manager);
                    }
                    ChildBookTransverseAdapter mAdapter = new ChildBookTransverseAdapter(idLayout,item.itemsList);
                    // Header and footer are built after buildRecyclerView has reset them, so only
                    // this section's own parts end up visible. item.header and item.footer must be
                    // non-null here, since both checks read their type fields.
                    if(showHeaderView(item.header)){
                        buildRecyclerHeader(holder, item.header);
                    }
                    if(showFooterView(item.footer)){
                        buildRecyclerFooter(holder,item.footer);
                    }
                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // datas is the same list the child adapter shows, so the position maps
                            // to the tapped book's id.
                            onStartupClickListener.onItemClicked(datas.get(position).id);
                        }
                    });
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.setNewData(item.itemsList);
                } else {
                    // An empty or missing list collapses the whole container, so the section takes
                    // no space.
                    hideView(holder);
                }
                break;

            case 4: // 竖版书籍列表
                if (datas != null && datas.size() > 0) {
                    // Type 4 is a single vertical column using the portrait item adapter, with
                    // both a header and a footer offered.
                    RecyclerView recyclerView = buildRecyclerView(holder);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

                    ChildBookPortraitAdapter mAdapter = new ChildBookPortraitAdapter(item.itemsList);

                    if(showHeaderView(item.header)){
                        buildRecyclerHeader(holder, item.header);
                    }
                    if(showFooterView(item.footer)){
                        buildRecyclerFooter(holder,item.footer);
                    }

                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            onStartupClickListener.onItemClicked(datas.get(position).id);
                        }
                    });

                    recyclerView.setAdapter(mAdapter);


                } else {
                    hideView(holder);
                }
                break;

            case 5://顶部
                StartupItemsObj startupItemsObj = item.itemsObj;
                if (startupItemsObj != null) {
                    setBookStoreTopInfo(holder, startupItemsObj);
                }
                break;

            // Type 6 is a vertical list using the circle-style portrait adapter. Only a header is
            // offered, so the footer that buildRecyclerView hid stays hidden.
            case 6:
                if (datas != null && datas.size() > 0) {
                    RecyclerView recyclerView = buildRecyclerView(holder);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    ChildBookPortraitCircleAdapter mAdapter = new ChildBookPortraitCircleAdapter(item.itemsList);
                    if(showHeaderView(item.header)){
                        buildRecyclerHeader(holder, item.header);
                    }
                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            onStartupClickListener.onItemClicked(datas.get(position).id);
                        }
                    });
                    recyclerView.setAdapter(mAdapter);
                } else {
                    hideView(holder);
                }
                break;

            // Type 8 shows a line of text over a background image. Tapping anywhere on it opens
            // the book list with the all-books title and 0 as the last argument, whatever the
            // section's data.
            case 8: //文字类型
                StartupItemsObj itemsObj = item.itemsObj;
                if(itemsObj != null){
                    holder.setText(R.id.tv_title, itemsObj.words);
                    // background holds an image path, which ApiConstants.getImgUrl turns into the
                    // address that is loaded.
                    GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(itemsObj.background),holder.getView(R.id.iv_img));
                    holder.getView(R.id.rtl_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookListActivity.start(mContext,mContext.getString(R.string.all_book),0);
                        }
                    });
                }
                break;

            // Type 9 is a three-column grid using the transverse adapter's default layout. Its
            // taps are reported through onLimitTimeItemClicked instead of onItemClicked.
            case 9://列表
                if (datas != null && datas.size() > 0) {
                    RecyclerView recyclerView = buildRecyclerView(holder);
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                    ChildBookTransverseAdapter mAdapter = new ChildBookTransverseAdapter(item.itemsList);

                    if(showHeaderView(item.header)){
                        buildRecyclerHeader(holder, item.header);
                    }

                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            onStartupClickListener.onLimitTimeItemClicked(datas.get(position).id);

                        }
                    });
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.setNewData(item.itemsList);
                } else {
                    hideView(holder);
                }
                break;

            default:
                // Types 10, 11 and 12 are registered but have no case of their own, so they end up
                // here and only collapse their container.
                hideView(holder);
                break;
        }
    }

    /**
     * Shared setup for every nested list. The outer list does all the scrolling, and the inner one
     * does not take focus when bound. A recycled holder may have been hidden or have shown another
     * row's header and footer, so the container is shown and both are reset before the row builds
     * its own.
     */
    private RecyclerView buildRecyclerView(BaseViewHolder holder) {
        holder.getView(R.id.ll_child).setVisibility(View.VISIBLE);
        holder.getView(R.id.rl_child_recycler_header).setVisibility(View.GONE);
        holder.getView(R.id.tv_child_more).setVisibility(View.GONE);
        holder.getView(R.id.iv_child_refresh).setVisibility(View.GONE);
        holder.getView(R.id.rl_child_recycler_footer).setVisibility(View.GONE);
        holder.setOnClickListener(R.id.tv_child_footer, null);
        RecyclerView recyclerView = holder.getView(R.id.rv_child_recycleview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        return recyclerView;
    }

    /**
     * Header type 0 shows nothing. Every other type shows the title bar. Type 2 adds the "more"
     * text and type 3 the refresh icon, each forwarding the header's type, action and title; type
     * 1 shows only the title.
     */
    private void buildRecyclerHeader(BaseViewHolder holder, final Header header) {
        if(header.headerType == 0){
            return;
        }
        holder.setVisible(R.id.rl_child_recycler_header, true);
        holder.setText(R.id.tv_child_header, header.title);
        if(header.headerType == 2){
            holder.setVisible(R.id.tv_child_more, true);
            holder.setOnClickListener(R.id.tv_child_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStartupClickListener.onHeaderClicked(header.headerType, header.headerAction, header.title);
                }
            });
        }else if(header.headerType == 3){
            holder.setVisible(R.id.iv_child_refresh, true);
            holder.setOnClickListener(R.id.iv_child_refresh, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStartupClickListener.onHeaderClicked(header.headerType, header.headerAction, header.title);
                }
            });
        }


    }

    /**
     * Footer type 0 shows nothing, and every other type shows the footer text. Only type 1 gets a
     * click handler. The handler cleared in buildRecyclerView means a recycled footer of another
     * type carries no stale one.
     */
    private void buildRecyclerFooter(BaseViewHolder holder, final Footer footer) {
        if(footer.footerType == 0){
            return;
        }
        holder.setVisible(R.id.rl_child_recycler_footer, true);
        holder.setText(R.id.tv_child_footer, footer.title);
        if(footer.footerType == 1){
            holder.setOnClickListener(R.id.tv_child_footer, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStartupClickListener.onFooterClicked(footer.footerType, footer.footerAction, footer.title);
                }
            });
        }

    }

    /**
     * True unless headerType is 0, the same rule buildRecyclerHeader applies itself. A null header
     * throws here.
     */
    private boolean showHeaderView(Header header){
        if(header.headerType == 0){
            return false;
        }
        return true;
    }

    /**
     * True unless footerType is 0, matching the early return in buildRecyclerFooter. A null footer
     * throws here.
     */
    private boolean showFooterView(Footer footer){
        if(footer.footerType == 0){
            return false;
        }
        return true;
    }

    /**
     * The null check lets this run on layouts that have no ll_child container, such as the layouts
     * for types 5 and 8.
     */
    private void hideView(BaseViewHolder holder){
        LinearLayout llChild = holder.getView(R.id.ll_child);
        if(llChild != null){
            llChild.setVisibility(View.GONE);
        }
    }



    /**
     * Must be called before any section can be tapped, since every click handler calls this
     * listener directly.
     */
    public void setStartupClickListener(OnStartupClickListener onStartupClickListener) {
        this.onStartupClickListener = onStartupClickListener;
    }

    /**
     * Fills the top area in two independent parts. The tips line shows an icon chosen by action: 1
     * gives the sign-in icon, 2 the update icon, and anything else the general tips icon. Tapping
     * the tips reports that action. The popular-book block is shown only when data.popular is set.
     * Each part sets its visibility in both branches, so a recycled top row never keeps the
     * previous state.
     */
    private void setBookStoreTopInfo(BaseViewHolder helper,final StartupItemsObj data){

        final TextView tvTips = helper.getView(R.id.tv_tips);
        if (TextUtils.isEmpty(data.tips)) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(data.tips);
            Drawable drawable = null;
            if (data.action == 1) {
                drawable = mContext.getResources().getDrawable(R.drawable.ic_sign_remind);
            } else if (data.action == 2) {
                drawable = mContext.getResources().getDrawable(R.drawable.ic_update_remind);
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.ic_tips_remind);
            }
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first or the icon would draw with no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTips.setCompoundDrawables(drawable, null, null, null);
            tvTips.setCompoundDrawablePadding(10);
            tvTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStartupClickListener.onTopClicked(data.action);
                }
            });
        }
        //人气推文提示
        RelativeLayout rlPopularLayout = helper.getView(R.id.rtl_popular_layout);
        final Book popular = data.popular;
        if (popular == null) {
            rlPopularLayout.setVisibility(View.GONE);
        } else {
            rlPopularLayout.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_bookname, popular.name);
            helper.setText(R.id.tv_describe, popular.remake);
            helper.setText(R.id.tv_reading_people, String.format(mContext.getString(R.string.reading_people), popular.reader_num));
            RoundedImageView ivImg = helper.getView(R.id.iv_img);
            // The book's img path is expanded through ApiConstants.getImgUrl before loading, as
            // for the type 8 background.
            GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(popular.img), ivImg);
            rlPopularLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popular book opens the reader directly instead of going through the
                    // click listener.
                    ReadActivity.start(mContext, new BookDetail(popular.id,popular.name,popular.img));
                }
            });
        }
    }


}
