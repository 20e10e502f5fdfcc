/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Each method pairs a path,
 * resolved against the Retrofit base URL, with form-encoded @Field values, a multipart @Part, or
 * no body for a GET. Every call returns an RxJava Flowable of SimpleResponse wrapping the model
 * type. Nothing is sent until a subscriber attaches, and each subscription issues its own request.
 * Only the annotation key strings reach the server: renaming a Java parameter leaves the request
 * unchanged, but editing a key string changes it.
 */
package com.ixviza.novel.interfaces;

import com.ixviza.novel.datas.SimpleResponse;
import com.ixviza.novel.datas.model.Book;
import com.ixviza.novel.datas.model.BookComment;
import com.ixviza.novel.datas.model.BookDetail;
import com.ixviza.novel.datas.model.BookReply;
import com.ixviza.novel.datas.model.Chapter;
import com.ixviza.novel.datas.model.ChapterData;
import com.ixviza.novel.datas.model.Config;
import com.ixviza.novel.datas.model.FAndQ;
import com.ixviza.novel.datas.model.ImgUrlString;
import com.ixviza.novel.datas.model.Message;
import com.ixviza.novel.datas.model.MessageTotal;
import com.ixviza.novel.datas.model.MinePageData;
import com.ixviza.novel.datas.model.MsgNotice;
import com.ixviza.novel.datas.model.MyBook;
import com.ixviza.novel.datas.model.MyBookModule;
import com.ixviza.novel.datas.model.MyCoins;
import com.ixviza.novel.datas.model.PayInfo;
import com.ixviza.novel.datas.model.PaymentItem;
import com.ixviza.novel.datas.model.PaymentMethod;
import com.ixviza.novel.datas.model.PopupPush;
import com.ixviza.novel.datas.model.ReadLog;
import com.ixviza.novel.datas.model.RecordMsg;
import com.ixviza.novel.datas.model.Result;
import com.ixviza.novel.datas.model.SignInfo;
import com.ixviza.novel.datas.model.SimpleString;
import com.ixviza.novel.datas.model.SplashPush;
import com.ixviza.novel.datas.model.StartupHomeData;
import com.ixviza.novel.datas.model.User;
import com.ixviza.novel.datas.model.UserProfile;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface Api {
    //中央配置
    @FormUrlEncoded
    @POST("user/getConfig")
    Flowable<SimpleResponse<Config>> getConfigContent(@Field("type") int type);

    //获取第一页信息
    @GET("first/splash")
    Flowable<SimpleResponse<List<SplashPush>>> getSplash();

    //首页
    @GET("first/appStartingUp")
    Flowable<SimpleResponse<StartupHomeData>> getStartup();
    /**
     * GET with no parameters, so the result depends only on what the server holds for the request.
     */
    @GET("book/recentReadBooks")
    Flowable<SimpleResponse<List<Book>>> recentReadBooks();

    /**
     * typeAction, page and pageSize are sent verbatim; nothing here checks ranges, so zero or
     * negative values reach the server unchanged.
     */
    @FormUrlEncoded
    @POST("first/getStartupArray")
    Flowable<SimpleResponse<List<Book>>> getStartupArray(@Field("typeAction") int typeAction, @Field("page") int page, @Field("pageSize") int pageSize);

    //登录注册
    @FormUrlEncoded
    @POST("user/login")
    Flowable<SimpleResponse<User>> login(@Field("email") String email, @Field("password") String password, @Field("fcmToken") String fcmToken);

    /**
     * Posts type, tokenId, username and headurl as form fields and yields the same User payload as
     * login.
     */
    @FormUrlEncoded
    @POST("user/otherLogin")
    Flowable<SimpleResponse<User>> otherLogin(@Field("type") String type, @Field("tokenId") String tokenId,
                                         @Field("username") String username, @Field("headurl") String headurl);
    /**
     * Same four fields as otherLogin plus uuid, posted to a separate path.
     */
    @FormUrlEncoded
    @POST("user/fbUuidLogin")
    Flowable<SimpleResponse<User>> fbUuidLogin(@Field("type") String type, @Field("tokenId") String tokenId,
                                       @Field("username") String username, @Field("headurl") String headurl, @Field("uuid") String uuid);

    /**
     * Object payload: unlike login, no User and so no token comes back from registering.
     */
    @FormUrlEncoded
    @POST("user/register")
    Flowable<SimpleResponse<Object>> register(@Field("email") String email, @Field("password") String password, @Field("emailCode") String emailCode);

    @FormUrlEncoded
    @POST("user/getCode")
    Flowable<SimpleResponse<Object>> getCode(@Field("type") String type, @Field("email") String email);

    /**
     * The Java parameter newPassword travels under the form key newpw, because only the annotation
     * string sets the wire name.
     */
    @FormUrlEncoded
    @POST("user/resetPw")
    Flowable<SimpleResponse<Object>> resetPassword(@Field("email") String email, @Field("code") String code, @Field("newpw") String newPassword);

    /**
     * login also sends an fcmToken field; this call posts it alone, without credentials.
     */
    @FormUrlEncoded
    @POST("user/refreshFcmToken")
    Flowable<SimpleResponse<Object>> refreshFcmToken(@Field("fcmToken") String fcmToken);

    @GET("user/logout")
    Flowable<SimpleResponse<Object>> logout();

    /**
     * Posts only uuid, under the same key that fbUuidLogin uses.
     */
    @FormUrlEncoded
    @POST("user/bindIosUuid")
    Flowable<SimpleResponse<Object>> bindIosUuid(@Field("uuid") String uuid);

    //搜索
    @GET("search/searchPopularBook")
    Flowable<SimpleResponse<List<Book>>> searchPopularBook();

    @FormUrlEncoded
    @POST("search/searchBooking")
    Flowable<SimpleResponse<List<Book>>> search(@Field("keyword") String keyword, @Field("page") int page, @Field("pageSize") int pageSize);

    //书库
    @GET("book/getPopupList")
    Flowable<SimpleResponse<List<PopupPush>>> getPopupList();

    //书籍
    @FormUrlEncoded
    @POST("book/getChapterList")
    Flowable<SimpleResponse<List<Chapter>>> getChapterList(@Field("bid") int bid);

    /**
     * The int bid uses the same form key as getChapterList, getChapterContent and statReadTotal.
     */
    @FormUrlEncoded
    @POST("book/getBookDetail")
    Flowable<SimpleResponse<BookDetail>> getBookDetail(@Field("bid") int bid);

    /**
     * bid, cid and the caller-supplied random string all go as form fields; nothing in this
     * interface generates random.
     */
    @FormUrlEncoded
    @POST("book/getContent")
    Flowable<SimpleResponse<ChapterData>> getChapterContent(@Field("bid") int bid, @Field("cid") int cid, @Field("random") String random);

    //阅读统计信息
    @FormUrlEncoded
    @POST("book/statReadTotal")
    Flowable<SimpleResponse<Object>> statReadTotal(@Field("bid") int bid);
    @FormUrlEncoded
    @POST("book/setBookSupport")
    Flowable<SimpleResponse<Object>> setBookSupport(@Field("bid") int bid, @Field("support") int support);

    //支付
    @FormUrlEncoded
    @POST("pay/v2/setOrder")
    Flowable<SimpleResponse<PayInfo>> setPayOrder(@Field("deId") int deId, @Field("topupType") int topupType, @Field("sub_type") int subType, @Field("topupbid") int topupBid);
    /**
     * Shares the pay/v2/getPrice path with getPriceListsByMode; this variant leaves the mode field
     * out entirely rather than sending a default.
     */
    @FormUrlEncoded
    @POST("pay/v2/getPrice")
    Flowable<SimpleResponse<PaymentItem>> getPriceList(@Field("pay_type") int pay_type);
    /**
     * Same request as getPriceList with mode added; the names differ, so callers pick the variant
     * by name rather than by overloading.
     */
    @FormUrlEncoded
    @POST("pay/v2/getPrice")
    Flowable<SimpleResponse<PaymentItem>> getPriceListsByMode(@Field("pay_type") int pay_type, @Field("mode") int mode);
    @FormUrlEncoded
    @POST("pay/getPayList")
    Flowable<SimpleResponse<List<PaymentMethod>>> getPayMethodList(@Field("empty") String empty);
    /**
     * All four fields are Strings here, including deId, which setPayOrder sends as an int under
     * the same key; form encoding turns both into text.
     */
    @FormUrlEncoded
    @POST("pay/googlePlayCoin")
    Flowable<SimpleResponse<Result>> getCoin(@Field("deId") String deId, @Field("order_number") String order_number, @Field("pay_order") String pay_order, @Field("pay_token") String pay_token);
    @FormUrlEncoded
    @POST("pay/googlePlayBuyCoin")
    Flowable<SimpleResponse<Object>> googlePayVerifyOrder(@Field("purchaseData") String purchaseData);

    /**
     * bid is a String here while cid is an int; both become form text, so the type difference only
     * affects callers.
     */
    @FormUrlEncoded
    @POST("book/rewardChapter")
    Flowable<SimpleResponse<Object>> rewardChapter(@Field("bid") String bid, @Field("cid") int cid);

    /**
     * Same field layout as rewardChapter, on a different path.
     */
    @FormUrlEncoded
    @POST("book/buyOneChapter")
    Flowable<SimpleResponse<Object>> buyOneChapter(@Field("bid") String bid, @Field("cid") int cid);

    @Multipart
    @POST("profile/uploadPic")
    Flowable<SimpleResponse<ImgUrlString>> uploadPic(@Part MultipartBody.Part file);

    /**
     * All three fields go in every call; a null String is omitted from the body rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST("profile/updateProfile")
    Flowable<SimpleResponse<Object>> updateUserInfo(@Field("headurl") String headurl, @Field("username") String username, @Field("gender") int gender);

    @GET("profile/getProfile")
    Flowable<SimpleResponse<UserProfile>> getProfile();

    @GET("profile/getUserCoins")
    Flowable<SimpleResponse<MyCoins>> myCoins();

    @GET("profile/faqsList")
    Flowable<SimpleResponse<List<FAndQ>>> getFAndQ();

    @FormUrlEncoded
    @POST("profile/addFeedback")
    Flowable<SimpleResponse<Object>> addFeedback(@Field("content") String content, @Field("contact") String contact);

    /**
     * Same multipart rules as uploadPic, but the reply binds to SimpleString.
     */
    @Multipart
    @POST("profile/uploadScreenShot")
    Flowable<SimpleResponse<SimpleString>> uploadScreenshot(@Part MultipartBody.Part file);

    //书架
    @GET("bookshelf/indexBookshelf")
    Flowable<SimpleResponse<MyBookModule>> bookShelf();

    /**
     * Paged counterpart to bookShelf: page and pageSize are form fields, and the reply is a flat
     * MyBook list.
     */
    @FormUrlEncoded
    @POST("bookshelf/myShelf")
    Flowable<SimpleResponse<List<MyBook>>> moreBookShelf(@Field("page") int page, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("bookshelf/addBookshelf")
    Flowable<SimpleResponse<Object>> addBookShelf(@Field("bid") int bid);

    /**
     * bids is a single String field; this interface does not define how multiple values are joined
     * inside it.
     */
    @FormUrlEncoded
    @POST("bookshelf/delMyShelf")
    Flowable<SimpleResponse<Object>> delMyShelf(@Field("bids") String bids);

    @GET("bookshelf/readerlog")
    Flowable<SimpleResponse<List<ReadLog>>> getReadLog();

    /**
     * Parameterless GET whose payload is untyped Object.
     */
    @GET("bookshelf/delAllReaderLog")
    Flowable<SimpleResponse<Object>> clearReadLog();

    //书籍评论
    @FormUrlEncoded
    @POST("book/getBookComment")
    Flowable<SimpleResponse<List<BookComment>>> getBookComment(@Field("bid") int bid, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * Same BookComment list shape as getBookComment, with paging fields but no bid.
     */
    @FormUrlEncoded
    @POST("profile/getMyComment")
    Flowable<SimpleResponse<List<BookComment>>> getMyCommentsList(@Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * score is a float sent in its text form, alongside bid and content.
     */
    @FormUrlEncoded
    @POST("book/addBookComment")
    Flowable<SimpleResponse<Object>> addBookComment(@Field("bid") int bid, @Field("content") String content, @Field("score") float score);

    /**
     * The Java parameter commentid is sent under the key comment_id, the same key setPraise and
     * getReplyList use.
     */
    @FormUrlEncoded
    @POST("book/getCommentInfo")
    Flowable<SimpleResponse<BookComment>> getCommentInfo(@Field("comment_id") int commentid);

    @FormUrlEncoded
    @POST("book/addCommentPraise")
    Flowable<SimpleResponse<Object>> setPraise(@Field("comment_id") int comment_id);

    @FormUrlEncoded
    @POST("book/getReplyList")
    Flowable<SimpleResponse<List<BookReply>>> getReplyList(@Field("comment_id") int comment_id, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * Takes both comment_id and reply_id; any int is accepted for reply_id, zero included.
     */
    @FormUrlEncoded
    @POST("book/addReply")
    Flowable<SimpleResponse<Object>> addReply(@Field("comment_id") int comment_id, @Field("reply_id") int reply_id, @Field("content") String content);

    //消息
    @GET("profile/getMinePage")
    Flowable<SimpleResponse<MinePageData>> getMinePage();

    @GET("profile/msgNotify")
    Flowable<SimpleResponse<MsgNotice>> msgNotice();

    /**
     * Overloaded name: this no-argument getMyMsg sends a GET to profile/getMyMsg, while the
     * two-argument one posts to profile/moreMyMsg and returns a different payload type.
     */
    @GET("profile/getMyMsg")
    Flowable<SimpleResponse<MessageTotal>> getMyMsg();

    /**
     * Sends msgType and page only; unlike the other paged calls, there is no pageSize field.
     */
    @FormUrlEncoded
    @POST("profile/moreMyMsg")
    Flowable<SimpleResponse<List<Message>>> getMyMsg(@Field("msgType") int type, @Field("page") int page);

    @FormUrlEncoded
    @POST("profile/clearMsgCount")
    Flowable<SimpleResponse<Object>> clearMsgCount(@Field("msgType") int type);

    /**
     * Returns RecordMsg items filtered by type; markMsgList returns the same item type without a
     * type field.
     */
    @FormUrlEncoded
    @POST("profile/message")
    Flowable<SimpleResponse<List<RecordMsg>>> getMessage(@Field("type") int type, @Field("page") int page, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("profile/markMsgList")
    Flowable<SimpleResponse<List<RecordMsg>>> markMsgList(@Field("page") int page, @Field("pageSize") int pageSize);

    @GET("profile/sign")
    Flowable<SimpleResponse<SignInfo>> sign();


}
