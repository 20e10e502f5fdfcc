/*
 * Shows shelf entries in one of two modes fixed at construction. Mode 1 binds a single book with
 * cover, title, remark, a finished label and a background chosen by language and type. Mode 2
 * embeds a three-column grid of the entry's items. In that grid, a tap opens the reader for books
 * in the current language and shows a dialog for the others, and a long press is passed to the
 * OnAdapterLongClickListener. Any other mode value binds nothing.
 */
package com.ixviza.novel.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.BookDetail;
import com.ixviza.novel.datas.model.MyBook;
import com.ixviza.novel.ui.activity.ReadActivity;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.DialogUtils;
import com.ixviza.novel.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BookShelfAdapter extends BaseQuickAdapter<MyBook, BaseViewHolder> {

    private OnAdapterLongClickListener listener;//长按事件设置监听器
    /**
     * 1 selects the single-book binding and 2 the nested grid. It cannot change after
     * construction.
     */
    private int mode;

    /**
     * The listener stays null with this constructor. Mode 2 calls it on every long press, so mode
     * 2 needs the three-argument constructor.
     */
    public BookShelfAdapter(int layoutResId, List<MyBook> data, int mode) {
        super(layoutResId, data);
        this.mode = mode;
    }

    public BookShelfAdapter(List<MyBook> data, int mode, OnAdapterLongClickListener listener) {
        super(R.layout.item_bookshelf_horizontal, data);
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBook item) {
        if (mode == 1) {
            GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(item.img), helper.<RoundedImageView>getView(R.id.book_img));
            helper.setText(R.id.book_title, item.name);
            helper.setText(R.id.book_describe, item.remark);
            //书籍连载中，已完结字样提示
            RelativeLayout layTitle = helper.getView(R.id.rtl_book);
            // serial ends up empty for type 1 and holds the finished string for any other type.
            String serial = "";
            if (item.type == 1) serial = "";
            else serial = mContext.getString(R.string.finish);
            // Language is checked first. A book outside the current language gets the black
            // background whatever its type. Otherwise type 1 gets blue and any other type the
            // accent color; for example, currentLang true and type 2 gives the accent background.
            if (!item.currentLang) {
                layTitle.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circular10_black44_bg));
            } else if (item.type == 1) {
                layTitle.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circular10_blue44_bg));
            } else {
                layTitle.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circular10_coloraccent44_bg));
            }
            helper.setText(R.id.book_status_and_newchapter, serial);
        }
        if (mode == 2) {
            // A new grid layout manager and ChildMyBookAdapter are built on every bind, so a
            // recycled row shows this entry's items. Nested scrolling and focus are disabled so
            // the grid moves with the outer list.
            RecyclerView mRecyclerView = helper.getView(R.id.rv_child_recycleview);
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusable(false);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            mRecyclerView.setLayoutManager(layoutManager);
            ChildMyBookAdapter mAdapter = new ChildMyBookAdapter(item.items);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A book in the current language opens ReadActivity with the tapped book's id,
                    // name and cover. Otherwise the no-readable-book-for-language dialog is shown
                    // and nothing opens.
                    if (item.items.get(position).currentLang) {
                        ReadActivity.start(mContext, new BookDetail(item.items.get(position).id, item.items.get(position).name, item.items.get(position).img));
                    } else {
                        DialogUtils.showDialog(DialogUtils.NO_READBOOK_FOR_LANG, mContext, mContext.getString(R.string.jump), mContext.getString(R.string.no_readbook_lang));
                    }
                }
            });
            //阅读模式item长按事件
            mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    listener.onItemLongClick();
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }
    }

    /**
     * 判断收藏书籍item recycleview是否为空*/
    public boolean hasNoRecyclerView(){
        // Reports whether the base adapter currently holds no RecyclerView reference.
        return getRecyclerView() == null;
    }


    /**
     * 长按事件*/
    public interface OnAdapterLongClickListener{
        /**
         * No position or book is passed, so the receiver learns only that some book was
         * long-pressed.
         */
        void onItemLongClick();
    }


}
