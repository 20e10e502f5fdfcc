/*
 * Shows a sign-in success dialog with the number of coins earned and, when read logs are given, a
 * list of them. Each read-log row shows its explain text above a nested list of book names.
 * Tapping a book opens ReadActivity for that book and closes the dialog. The dialog and the outer
 * adapter live in static fields, so each call to show replaces the previous ones, and book taps
 * close whichever dialog show created last.
 */
package com.ixviza.novel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.Book;
import com.ixviza.novel.datas.model.BookDetail;
import com.ixviza.novel.datas.model.ReadLog;
import com.ixviza.novel.ui.activity.ReadActivity;

import java.util.List;

public class SignSuccessDialog extends Dialog {

    /**
     * Replaced on each call to show with a new adapter for that call's logs.
     */
    private static SignSuccessReadLogAdapter signSuccessReadLogAdapter;

    public SignSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Shared with the adapters' click handlers, which reach the dialog through this field rather
     * than through a reference of their own.
     */
    private static SignSuccessDialog signSuccessDialog;

    public static SignSuccessDialog show(Context context, String signCoinNum, List<ReadLog> readLogs) {
        signSuccessDialog = new SignSuccessDialog(context, R.style.PopupPushDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign_success, null);
        ImageView imageCancel = view.findViewById(R.id.imageCancel);
        imageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signSuccessDialog.dismiss();
            }
        });
        TextView tvSignCoin = view.findViewById(R.id.tv_sign_coin);
        // signCoinNum is passed as a string, so get_sign_coin needs a placeholder that accepts a
        // string.
        tvSignCoin.setText(String.format(context.getString(R.string.get_sign_coin), signCoinNum));

        RecyclerView recycleView = view.findViewById(R.id.recycle_view);
        // A null list hides the list view; an empty list keeps it visible with no rows.
        if (readLogs != null) {
            recycleView.setNestedScrollingEnabled(false);
            recycleView.setLayoutManager(new LinearLayoutManager(context));
            signSuccessReadLogAdapter = new SignSuccessReadLogAdapter(readLogs);
            recycleView.setAdapter(signSuccessReadLogAdapter);
            signSuccessReadLogAdapter.bindToRecyclerView(recycleView);
            recycleView.setAdapter(signSuccessReadLogAdapter);
        } else {
            recycleView.setVisibility(View.GONE);
        }

        signSuccessDialog.setContentView(view);
        signSuccessDialog.show();

        return signSuccessDialog;
    }

    public static class SignSuccessReadLogAdapter extends BaseQuickAdapter<ReadLog, BaseViewHolder> {

        private SignSuccessReadLogAdapter(List<ReadLog> data) {
            super(R.layout.item_sign_success_read_log, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ReadLog item) {
            helper.setText(R.id.tv_explain, item.explain);

            RecyclerView recycleView = helper.getView(R.id.recycle_view);
            // Nested scrolling and focus are turned off so that the inner list does not take
            // scrolling or focus from the outer list.
            recycleView.setNestedScrollingEnabled(false);
            recycleView.setFocusable(false);
            recycleView.setLayoutManager(new LinearLayoutManager(mContext));

            ChildBookReadLogAdapter childBookReadLogAdapter = new ChildBookReadLogAdapter(item.data);
            recycleView.setAdapter(childBookReadLogAdapter);
            childBookReadLogAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The book is looked up by position in item.data, the same list the child
                    // adapter shows. Only its id, name and image go into the BookDetail.
                    ReadActivity.start(mContext, new BookDetail(item.data.get(position).id,
                            item.data.get(position).name, item.data.get(position).img));
                    signSuccessDialog.dismiss();
                }
            });
        }
    }

    public static class ChildBookReadLogAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {

        private ChildBookReadLogAdapter(List<Book> data) {
            super(R.layout.item_child_sign_success_readlog, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Book item) {
            // Only the book name is bound.
            TextView tvBookName = helper.getView(R.id.tv_book_name);
            tvBookName.setText(item.name);
        }
    }
}
