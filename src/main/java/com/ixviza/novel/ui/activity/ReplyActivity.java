/*
 * Shows one book comment with its paged replies and lets the user reply to it or praise it. init
 * builds the reply adapter around the BookComment extra. initData fetches page 1, and the
 * adapter's load-more listener fetches later pages through loadMore. After the first load the
 * comment header is filled either from the comment passed in or, when isMsgCome is set, from a
 * getCommentInfo request. Tapping the reply field or a reply row opens ReplyEditTextDialog, whose
 * text addReply posts; a praise updates the counter on screen before setPraise sends it.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.BookComment;
import com.ixviza.novel.datas.model.BookReply;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.ReplyEditTextDialog;
import com.ixviza.novel.ui.view.SampleLoadMoreView;
import com.ixviza.novel.ui.view.itemdecoration.LinearDividerItemDecoration;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.AppUtils;
import com.ixviza.novel.utils.DateFormatUtil;
import com.ixviza.novel.utils.GlideUtil;
import com.ixviza.novel.utils.RetrofitUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public  class ReplyActivity extends BaseActivity {

  @BindView(R.id.iv_icon)
  CircleImageView ivIcon;
  @BindView(R.id.tv_userName)
  TextView tvUsername;
  @BindView(R.id.iv_praise)
  ImageView ivPraise;
  @BindView(R.id.tv_praise)
  TextView tvPraise;
  @BindView(R.id.tv_content)
  TextView tvContent;
  @BindView(R.id.book_img)
  ImageView bookImg;
  @BindView(R.id.book_title)
  TextView bookTitle;
  @BindView(R.id.book_author)
  TextView bookAuthor;
  @BindView(R.id.tv_date)
  TextView tvDate;
  @BindView(R.id.recycle_view)
  RecyclerView recycleView;
  @BindView(R.id.ed_reply)
  EditText edReply;

  private BookComment bookComment;
  private int bookId;
  private List<BookReply> bookReplyList=new ArrayList<>();
  /**
   * 1-based page of replies; loadMore increments it and a failed load-more decrements it.
   */
  private int curPage = 1;
  private BookReplyListAdapter bookReplyListAdapter;
  /**
   * A page with at least 10 rows is taken to mean more may follow.
   */
  private static final int PAGE_SIZE = 10;
  private boolean hasMore;
  /**
   * True while a load-more request runs; onFinish relies on it to tell a load-more from the first
   * load, which is the one that adds the header.
   */
  private boolean isLoadMore;
  private ReplyEditTextDialog replyEditTextDialog;
  /**
   * Read from the "isMsgCome" extra; when true the header data is fetched again by id instead of
   * using the comment passed in.
   */
  private boolean isMsgCome;

  /**
   * Opens the screen with isMsgCome left at its default of false.
   */
  public static void start(Context context, BookComment bookComment) {
    Intent starter = new Intent(context, ReplyActivity.class);
    starter.putExtra("bookComment", bookComment);
    context.startActivity(starter);
  }

  /**
   * Passing true makes the screen reload the comment from the server before filling its header.
   */
  public static void start(Context context, BookComment bookComment, boolean isMsgCome) {
    Intent starter = new Intent(context, ReplyActivity.class);
    starter.putExtra("bookComment", bookComment);
    starter.putExtra("isMsgCome", isMsgCome);
    context.startActivity(starter);
  }

  @Override
  protected int getLayoutResId() {
    // SOFT_INPUT_ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    return R.layout.activity_reply;
  }

  @Override
  protected String getPagerTitle() {
    return getString(R.string.book_comment_detail);
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    // The comment extra is required: its fields are read right below, and all four requests in
    // this class use its id.
    bookComment= (BookComment) getIntent().getSerializableExtra("bookComment");
    isMsgCome = getIntent().getBooleanExtra("isMsgCome", false);
    bookId = bookComment.bookid;
    recycleView.setNestedScrollingEnabled(false);
    recycleView.setLayoutManager(new LinearLayoutManager(this));
    recycleView.addItemDecoration(new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    bookReplyListAdapter = new BookReplyListAdapter(bookReplyList);
    recycleView.setAdapter(bookReplyListAdapter);
    bookReplyListAdapter.bindToRecyclerView(recycleView);
    bookReplyListAdapter.setLoadMoreView(new SampleLoadMoreView());
    bookReplyListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        loadMore();
      }
    }, recycleView);

    bookReplyListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A row tap replies to that reply's id, with the row's to_name placed in the hint.
        showReplyEditText(bookReplyList.get(position).to_name, bookReplyList.get(position).id);
      }
    });
    recycleView.setAdapter(bookReplyListAdapter);
  }

  @Override
  protected void initData() {
    // Resets to page 1 so initList replaces the list rather than appending.
    curPage=1;
    getBookReplyList();
  }

  /**
   * Fills the header views from bookComment; praiseStatus 0 shows the unpraised icon and any other
   * value shows the praised one.
   */
  private void setReplyBookDetail() {
    GlideUtil.loadImage(this, bookComment.head, ivIcon,R.drawable.icon_head_default);
    tvUsername.setText(bookComment.nickname);
    if(bookComment.praiseStatus==0){
      ivPraise.setImageDrawable(getResources().getDrawable(R.drawable.ic_praise));
    }else{
      ivPraise.setImageDrawable(getResources().getDrawable(R.drawable.ic_praised));
    }
    tvPraise.setText(String.valueOf(bookComment.praise));
    tvContent.setText(bookComment.content);
    GlideUtil.loadImage(this, bookComment.bookimg, bookImg);
    bookTitle.setText(bookComment.bookname);
    bookAuthor.setText(bookComment.bookauthor);
    // create_time is in seconds; the long multiply turns it into milliseconds without int
    // overflow.
    tvDate.setText(DateFormatUtil.formatDate2s(new Date(bookComment.create_time*1000L)));

  }


  /**
   * Fetches page curPage of replies for bookComment.id, handing a LoadingDialog to the wrapper for
   * the request.
   */
  private void getBookReplyList() {
    compositeDisposable.add(RetrofitUtil
        .getApiClient()
        .getReplyList(bookComment.id, curPage, PAGE_SIZE)
        .compose(new SimpleTransFormer<List<BookReply>>(ArrayList.class))
        .subscribeWith(new DisposableWrapper<List<BookReply>>(LoadingDialog.show(this)) {

          @Override
          public void onNext(List<BookReply> response) {
            // A null or empty page ends paging and sets the reviews empty view with its title text
            // replaced; the adapter shows that view only while it has no rows.
            if (response != null && response.size() > 0) {
              initList(response);
            } else {
              hasMore = false;
              loadEnd();
              bookReplyListAdapter.setEmptyView(R.layout.no_data_reviews_layout);
              ((TextView)bookReplyListAdapter.getEmptyView().findViewById(R.id.title)).setText(R.string.expect_reply);
            }
          }

          @Override
          public void onError(Throwable e) {
            // Only a load-more has advanced curPage, so only that case winds it back. Clearing
            // hasMore stops further automatic requests until loadFailed shows the failure.
            if (isLoadMore) {
              curPage--;
            }
            hasMore = false;
            loadFailed();
            super.onError(e);
          }

          @Override
          public void onFinish() {
            // Runs after both success and error. The header is added after the first load only;
            // it comes from a second request when isMsgCome is set, and otherwise from the
            // comment passed in.
            if (isLoadMore) {
              isLoadMore = false;
              bookReplyListAdapter.loadMoreComplete();
            } else if (isMsgCome) {
              getCommentInfo();
            } else {
            setReplyBookDetail();
            // isMsgCome decides which of two places adds the header, here or getCommentInfo's
            // onNext, so a single first load takes only one of them.
            bookReplyListAdapter.addHeaderView(addAdapterHeader());
            }
            super.onFinish();
          }
        }));
  }

  /**
   * Reloads the comment by id; a non-null reply replaces bookComment, refills the header views and
   * adds the header row, while a null reply leaves the header empty.
   */
  private void getCommentInfo() {
    compositeDisposable.add(RetrofitUtil
        .getApiClient()
        .getCommentInfo(bookComment.id)
        .compose(new SimpleTransFormer<BookComment>(BookComment.class))
        .subscribeWith(new DisposableWrapper<BookComment>(LoadingDialog.show(this)) {


          @Override
          public void onNext(BookComment response) {
            if (response != null) {
              bookComment = response;
              setReplyBookDetail();
              bookReplyListAdapter.addHeaderView(addAdapterHeader());
            }
          }

          @Override
          public void onFinish() {
            super.onFinish();
          }
        }));
  }

  /**
   * 加载更多
   */
  private void loadMore() {
    // Advances the page only when no load-more is running and more rows are expected.
    if (!isLoadMore && hasMore) {
      isLoadMore = true;
      curPage++;
      bookReplyListAdapter.setEnableLoadMore(true);//恢复加载更多
    }
    if (hasMore) {
      getBookReplyList();
    }
  }

  private void loadFailed() {
    AppUtils.postDelayed(new Runnable() {
      @Override
      public void run() {
        // With nothing listed (the first page failed), loadMoreEnd(true) hides the footer.
        // After a failed load-more hasMore is set back and the failure footer shows, which the
        // user can tap to retry.
        if (!bookReplyList.isEmpty()) {
          hasMore = true;
          bookReplyListAdapter.loadMoreFail();
        } else {
          bookReplyListAdapter.loadMoreEnd(true);
        }
      }
    }, 2000);
  }

  private void loadEnd() {
    AppUtils.postDelayed(new Runnable() {
      @Override
      public void run() {
        // On page 1 loadMoreEnd(true) hides the end footer; on later pages false leaves the
        // end-of-list footer visible.
        if (curPage == 1) {
          bookReplyListAdapter.loadMoreEnd(true);
        } else {
          bookReplyListAdapter.loadMoreEnd(false);
        }
      }
    }, 1000);
  }

  private void initList(List<BookReply> list) {
    if (list == null) {
      list = new ArrayList<>();
    }
    // Example: 10 rows keeps hasMore true; 7 rows clears it and schedules loadEnd, which runs a
    // second later, after the rows below are added.
    hasMore = list.size() >= PAGE_SIZE;
    if (!hasMore) {
      loadEnd();
    }
    // Only the initial page-1 load replaces the list; load-more pages append.
    if (!isLoadMore && curPage == 1) {
      bookReplyList.clear();
    }
    bookReplyList.addAll(list);
    // The footer is reset before setNewData redraws with the combined list.
    bookReplyListAdapter.loadMoreComplete();
    bookReplyListAdapter.setNewData(bookReplyList);
  }

  /**
   * Row adapter for item_reply; it calls the enclosing activity's getString for the reply-to
   * prefix.
   */
  public class BookReplyListAdapter extends BaseQuickAdapter<BookReply, BaseViewHolder> {

    private BookReplyListAdapter(List<BookReply> data) {
      super(R.layout.item_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BookReply item) {
      GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(item.head), helper.getView(R.id.iv_icon), R.drawable.icon_head_default);
      helper.setText(R.id.tv_userName, item.to_name);
      // With a non-empty form_name the content gets the form_username prefix filled with that
      // name; the content is trimmed either way.
      if (!TextUtils.isEmpty(item.form_name)) {
        helper.setText(R.id.tv_content, String.format(getString(R.string.form_username), item.form_name) + item.content.trim());
      } else {
        helper.setText(R.id.tv_content, item.content.trim());
      }
      // Same seconds-to-milliseconds conversion as the header date.
      helper.setText(R.id.tv_date, DateFormatUtil.formatDate2s(new Date(item.create_time*1000L)));
    }
  }

  /**
   * Inflates the "reply" section header against the list's parent for its layout params, then
   * forces full width and wrapped height.
   */
  private View addAdapterHeader(){
    View mHeaderView= getLayoutInflater().inflate(R.layout.item_recycler_header_v1,(ViewGroup)recycleView.getParent(), false);
    mHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    TextView tv_mainTitle= mHeaderView.findViewById(R.id.tv_title);
    tv_mainTitle.setText(getString(R.string.reply));
    return mHeaderView;
  }

  /**
   * Sends the praise for the given comment; the count was already changed on screen and the reply
   * body is not read.
   */
  private void setPraise(int commentId) {
    compositeDisposable.add(RetrofitUtil
        .getApiClient()
        .setPraise(commentId)
        .compose(new SimpleTransFormer<Object>(Object.class))
        .subscribeWith(new DisposableWrapper<Object>() {
          @Override
          public void onNext(Object response) {

          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }
        }));
  }

  /**
   * toId 0 means a reply to the comment itself and gives an empty hint; any other id gets
   * form_username filled with toName.
   */
  private void showReplyEditText(String toName, int toId) {
    String hintText="";
    if (toId == 0) {
      hintText = "";
    } else {
      hintText = String.format(getString(R.string.form_username), toName);
    }
    replyEditTextDialog = new ReplyEditTextDialog(hintText, toId, this, new ReplyEditTextDialog.SendBackListener() {
      @Override
      public void sendBack(String sendText, int toId) {
        // The dialog closes before the send request starts.
        replyEditTextDialog.dismiss();
        addReply(sendText, toId);
      }
    });
    replyEditTextDialog.show(getSupportFragmentManager(), "dialog");
  }

  /**
   * Posts content as a reply to this comment, addressed to toId (0 when opened from the reply
   * field); the response body is not used.
   */
  private void addReply(String content, int toId) {
    compositeDisposable.add(RetrofitUtil
        .getApiClient()
        .addReply(bookComment.id,toId,content)
        .compose(new SimpleTransFormer<Object>(Object.class))
        .subscribeWith(new DisposableWrapper<Object>() {
          @Override
          public void onNext(Object response) {

          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }
        }));
  }

  @OnClick({R.id.ed_reply, R.id.ll_praise_layout})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ed_reply:
        // The reply field opens the dialog for a top-level reply, toId 0, with no name.
        showReplyEditText(null,0);
        break;
      case R.id.ll_praise_layout:
        // praiseStatus 1 means already praised, so repeat taps do nothing; otherwise the flag,
        // count and icon change at once, before the request.
        if(bookComment.praiseStatus==1){
          return;
        }else{
          bookComment.praiseStatus=1;
          bookComment.praise++;
          ivPraise.setImageDrawable(getResources().getDrawable(R.drawable.ic_praised));
          tvPraise.setText(String.valueOf(bookComment.praise));
          setPraise(bookComment.id);
        }
        break;
    }
  }

}
