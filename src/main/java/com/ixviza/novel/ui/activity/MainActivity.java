/*
 * Runs the bottom-tab home screen, switching among shelf, store and mine fragments that are added
 * once to a container and then shown or hidden by tag. At startup it binds a device id to the
 * server, acts on a stored app link, handles a push bundle from the launching intent, subscribes
 * to FCM topics and refreshes the FCM token. On each resume it either sends a stored Google Play
 * record to the server for verification or loads the price list and then consumes verified
 * purchases through IabHelper. Flags in SharedPreUtil record which one-time steps have succeeded,
 * so failed steps are retried on a later launch.
 */
package com.ixviza.novel.ui.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaDrm;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.base.BaseFragment;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.ResponseError;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.MyBook;
import com.ixviza.novel.datas.model.PaymentItem;
import com.ixviza.novel.service.FCMService;
import com.ixviza.novel.ui.fragment.BookShelfFragment;
import com.ixviza.novel.ui.fragment.BookStoreFragment;
import com.ixviza.novel.ui.fragment.MineFragment;
import com.ixviza.novel.ui.view.TabBarView;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.ApkVersionCodeUtils;
import com.ixviza.novel.utils.AppUtils;
import com.ixviza.novel.utils.LanguageUtil;
import com.ixviza.novel.utils.LogUtil;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.SharedPreUtil;
import com.ixviza.novel.utils.ToastUtil;
import com.ixviza.novel.utils.UrlUtil;
import com.ixviza.novel.utils.UserManager;
import com.ixviza.novel.utils.googlePayUtil.AuxiliaryUtils;
import com.ixviza.novel.utils.googlePayUtil.IabHelper;
import com.ixviza.novel.utils.googlePayUtil.IabResult;
import com.ixviza.novel.utils.googlePayUtil.Inventory;
import com.ixviza.novel.utils.googlePayUtil.Purchase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class MainActivity extends BaseActivity {

    /**
     * Tab indices. Each one is also an index into fragmentList, itemsTitles, itemsNormal and
     * itemsSelected, and into the position that TabBarView reports to the listener.
     */
    private static final int SHELF = 0;
    private static final int STORE = 1;
    private static final int MINE = 2;
    /**
     * Passed as the only argument of getPriceList when the price list is requested.
     */
    private static final int GOOGLEPAYID = 5;
    /**
     * Request code for BookShelfEditActivity. The shelf is refreshed only when a result of
     * BOOKSHELF_RESULTCODE comes back under this request.
     */
    private static final int BOOKSHELF_REQUESTCODE = 1000;
    private static final int BOOKSHELF_RESULTCODE = 10000;

    /**
     * Filled in init. A fragment from this list is added to the container only the first time its
     * tag is missing from the FragmentManager.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Index of the tab last passed to fragmentTransaction. The tab listener compares it with the
     * tapped position to detect a repeat tap.
     */
    private int selectedItems;
    /**
     * The text of each string id becomes its fragment's tag, so the titles must be distinct for
     * the lookup by tag to find the right fragment.
     */
    private int[] itemsTitles = {R.string.shelf, R.string.store, R.string.mine};
    private int[] itemsNormal = {
            R.drawable.ic_bottom_shelf,
            R.drawable.ic_bottom_store,
            R.drawable.ic_bottom_mine
    };
    private int[] itemsSelected = {
            R.drawable.ic_bottom_shelf_selected,
            R.drawable.ic_bottom_store_selected,
            R.drawable.ic_bottom_mine_selected
    };


    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.tabBar)
    TabBarView tabBar;

    /**
     * Created lazily by queryInventoryGooglePay and set to null in onStop. The async listeners
     * check for null, so they stop acting once the activity has stopped.
     */
    private IabHelper iabHelper;
    private boolean iabHelperFinish;

    /**
     * Price items from the server. The index of each item selects its product id through
     * getPurchaseId.
     */
    private List<PaymentItem.PriceListBean> payItemList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        // The translucent status bar flag is added only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        UserManager.init(this);
        SharedPreUtil.putBoolean("first_open_app", false);

        // Falls back to a direct lookup when the bound field is still null.
        if (tabBar == null) {
            tabBar = findViewById(R.id.tabBar);
        }

        tabBar.setTabDatas(null, itemsNormal, itemsSelected);
        tabBar.setTabSelectedColor(getResources().getColor(R.color.colorAccent));
        tabBar.setIconSize(getResources().getDimensionPixelSize(R.dimen.dimen_dp_23), getResources().getDimensionPixelSize(R.dimen.dimen_dp_23));

        // The order must match SHELF, STORE and MINE (0, 1, 2) and itemsTitles, because
        // fragmentTransaction indexes all of them with the same value.
        fragmentList.add(BookShelfFragment.getInstance());
        fragmentList.add(BookStoreFragment.getInstance());
        fragmentList.add(MineFragment.getInstance());

        // The store tab is shown first, and the tab bar is set to match.
        fragmentTransaction(STORE, itemsTitles[STORE]);
        tabBar.setTabSelected(STORE);

        tabBar.setOnTabSelectedListener(new TabBarView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // A repeat tap on the current tab within 500 ms refreshes that tab instead of
                // switching. Any other tap, including a slow repeat, just shows the tab again.
                // doubleClicked runs only on repeat taps, so its history holds only those.
                if (selectedItems == position)
                    if (doubleClicked()) {
                        selectedDoubleClicked(selectedItems);
                        return;
                    }
                fragmentTransaction(position, itemsTitles[position]);
            }
        });

        // Both FCM steps run on every init, but each skips its work once the stored flag or token
        // shows it is done.
        subFCMTopic();
        refreshFCMToken();
    }


    @Override
    protected void initData() {
        // The device id is sent on each launch until the server accepts it once, because
        // LoginUserBindUUid sets the flag only on success.
        if ( !SharedPreUtil.getBoolean( "isBindUUID" ) )
            LoginUserBindUUid( bindUUID( ) );
        // A stored app link is acted on only when its lang maps to the current app language. It is
        // cleared only after the book detail opens or when it has no book id, so a link in another
        // language stays stored.
        String linkString = SharedPreUtil.getString("AppLinks" );
        if (!TextUtils.isEmpty(linkString)) {
            UrlUtil.UrlEntity urlEntity=UrlUtil.parse( linkString );
            if (urlEntity!=null){
                Map<String, String> linksParams = urlEntity.params;
                if (linksParams!=null){
                    // The link's lang value, passed through getSplashLocalMapKey, must equal
                    // getLanguage. Otherwise the link is left stored and only the push is handled.
                    LogUtil.d( "", "lang:"+LanguageUtil.getSplashLocalMapKey(linksParams.get("lang"))+"\tlanguage:"+LanguageUtil.getLanguage() );
                    if (LanguageUtil.getSplashLocalMapKey(linksParams.get("lang")).equals(LanguageUtil.getLanguage())){
                        String bookId = linksParams.get("bookId");
                        if (TextUtils.isEmpty(bookId)) {
                            // Nothing to open: the link is dropped and the push is still handled.
                            SharedPreUtil.putString("AppLinks", "");
                            handlePush( );
                            return;
                        }
                        // popLastAllActivity runs first only for a numeric chapter id. A missing
                        // or non-numeric chapter id skips it.
                        if (linksParams.get("chapterId") != null && isNumeric(linksParams.get("chapterId"))){
                            ActivityManager.getInstance().popLastAllActivity();
                        }
                        // A link without a chapter id opens at chapter 1, the detail page's own
                        // default.
                        ActivityManager.getInstance().toBookDetailActivity(Integer.parseInt(bookId),
                                TextUtils.isEmpty(linksParams.get("chapterId")) || !isNumeric(linksParams.get("chapterId"))
                                        ? 1 : Integer.valueOf(linksParams.get("chapterId")), true);
                        SharedPreUtil.putString("AppLinks", "");
                    }
                }
                LogUtil.d("linksParams", linksParams);
            }
        }
        // Reached when there is no link, when the link does not parse, when its language differs,
        // or after the detail page opens.
        handlePush( );
    }

    /**
     * matches() requires the whole string to be digits, so "12" passes and "12a" fails.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile( "[0-9]*" );
        return pattern.matcher( str ).matches();

    }

    @Override
    protected void onResume() {
        // A non-empty google_play value is sent to the server for verification. The price list and
        // inventory are loaded only when no value is stored.
        String google_play = SharedPreUtil.getString("google_play");
        if (!empty(google_play)){
            googlePayValidatePurchase(google_play);
        }else{
            requestPriceData();
        }

        super.onResume();
    }


    @Override
    protected void onStop() {
        // Dropping the helper makes pending IabHelper listeners return early, and the next resume
        // builds a new helper.
        if (iabHelper != null)
            iabHelper = null;
        super.onStop();
    }

    private void handlePush( ) {

        LogUtil.d( "getIntent>>", getIntent().getBundleExtra( "com.google.firebase.MESSAGING_EVENT" ));
        // Notification channels exist only from Android O, so older versions skip this step.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            LogUtil.d( "MainActivity", "NotificationManager" );
            String channelId  = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(
                        new NotificationChannel(channelId, channelName,
                                NotificationManager.IMPORTANCE_LOW));
            }
        }
        // The push bundle is passed to the one-argument handlePush after a 1000 ms delay.
        final Bundle bundle = getIntent().getBundleExtra( "extra_bundle" );
        if( bundle != null ) {
            AppUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlePush( bundle );
                }
            }, 1000);
        }
    }

    /**
     * Times of the last two repeat taps, oldest first.
     */
    private long[] mHits = new long[2];
    /**
     * Shifts the history left, records the current time, and reports whether the older tap was
     * within 500 ms. Taps at 1000 and 1400 ms give true, while taps at 1000 and 1600 ms give
     * false. The starting value of zero makes a first tap false once uptime exceeds 500 ms.
     */
    private boolean doubleClicked() {
        System.arraycopy(mHits, 1, mHits, 0,  mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (mHits[mHits.length-1] - 500)) {
            return true;
        }
        return false;
    }


    /**
     * Finds the tab's fragment by its title tag. The shelf and mine fragments are asked to
     * refreshApi, and the store fragment is left as is. A tab that has never been shown has no
     * fragment, so nothing happens for it.
     */
    private void selectedDoubleClicked(int index) {
        String title = getString(itemsTitles[index]);
        FragmentManager fm = getSupportFragmentManager();
        Fragment aFragment = fm.findFragmentByTag(title);
        if (index == SHELF){
            BookShelfFragment fragment = null;
            if (aFragment != null)
                fragment = (BookShelfFragment) fm.findFragmentByTag(title);
            if (fragment != null)
                fragment.refreshApi();
        }else if (index == STORE){
            BookStoreFragment fragment = null;
            if (aFragment != null)
                fragment = (BookStoreFragment) fm.findFragmentByTag(title);
            if (fragment != null) {
            }
        }else if (index == MINE){
            MineFragment fragment = null;
            if (aFragment != null)
                fragment = (MineFragment) fm.findFragmentByTag(title);
            if (fragment != null) {
                ((MineFragment)fm.findFragmentByTag(title)).refreshApi();
            }
        }
    }

    /**
     * Switches the content and the tab bar highlight together. tabBar may be null, so it is
     * checked first.
     */
    public void moveStoreFragment(){
        fragmentTransaction(STORE, itemsTitles[STORE]);
        if (tabBar != null)
            tabBar.setTabSelected(STORE);
    }

    public void moveShelfFragment(){
        fragmentTransaction(SHELF, itemsTitles[SHELF]);
        if (tabBar != null)
            tabBar.setTabSelected(SHELF);
    }

    public void moveMineFragment(){
        fragmentTransaction(MINE, itemsTitles[MINE]);
        if (tabBar != null)
            tabBar.setTabSelected(MINE);
    }

    /**
     * Passes showsign=true as the mine fragment's arguments. If that fragment was already added,
     * these replace its earlier arguments.
     */
    public void moveMineSignViewFragment(){
        Bundle bundle = new Bundle( );
        bundle.putBoolean( "showsign", true );
        fragmentTransaction(MINE, itemsTitles[MINE], bundle);
        if (tabBar != null)
            tabBar.setTabSelected(MINE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void fragmentTransaction(int i, int title) {
        fragmentTransaction( i, title, null );
    }

    /**
     * Shows the fragment tagged with the title text, adding it from fragmentList on first use,
     * then hides every other tab's fragment. A given bundle replaces the fragment's arguments.
     * commitAllowingStateLoss lets the switch go through even after the activity state has been
     * saved.
     */
    private void fragmentTransaction(int i, int title, Bundle bundle) {
        selectedItems = i;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        String theTag = getString(title);
        if (fm.findFragmentByTag(theTag) != null) {
            Fragment fragment = fm.findFragmentByTag(theTag);
            if (bundle != null)
                fragment.setArguments(bundle);
            transaction.show(fm.findFragmentByTag(theTag));
        } else {
            Fragment addFragment = fragmentList.get(i);
            if (bundle != null)
                addFragment.setArguments( bundle );

            transaction.add(R.id.container, addFragment, theTag);
        }

        // Compares resource ids, so the fragment being shown is skipped and every other fragment
        // found by tag is hidden.
        for (int titleId : itemsTitles) {
            if (title != titleId) {
                Fragment otherChild = fm.findFragmentByTag(getString(titleId));
                if (otherChild != null) {
                    transaction.hide(otherChild);
                }
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * payItemList is replaced only when the server returns a non-empty list, so an empty or
     * missing list keeps the previous items. The inventory query runs after each onNext either
     * way.
     */
    private void requestPriceData(){
        compositeDisposable.add(RetrofitUtil.getApiClient().getPriceList(GOOGLEPAYID )
                .compose(new SimpleTransFormer<>(PaymentItem.class))
                .subscribeWith(new DisposableWrapper<PaymentItem>() {
                    @Override
                    public void onNext(@NonNull PaymentItem paymentItem) {
                        if (paymentItem != null && paymentItem.priceList != null && paymentItem.priceList.size() > 0){
                            payItemList.clear();
                            payItemList.addAll(paymentItem.priceList);
                        }
                        queryInventoryGooglePay();
                    }
                }));
    }

    /**
     * For each price item, looks up an owned purchase under its product id and consumes it
     * asynchronously if verifyDeveloperPayload accepts it. A failed query is ignored. If
     * consumeAsync throws IabAsyncInProgressException, a toast reports it and the loop moves on to
     * the next item.
     */
    private IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if (iabHelper == null) return;
            if (result == null)
                return;
            if (result.isFailure()) {
            } else {
                if (payItemList.size() > 0){
                    for (int i = 0; i < payItemList.size(); i++) {
                        Purchase premiumPurchase = inv.getPurchase( getPurchaseId(i) );
                        if (premiumPurchase != null) {
                            boolean isVerify = AuxiliaryUtils.verifyDeveloperPayload(premiumPurchase);
                            if (isVerify) {
                                try {
                                    iabHelper.consumeAsync(inv.getPurchase(getPurchaseId(i)), consumeFinishedListener);
                                } catch (IabHelper.IabAsyncInProgressException e) {
                                    ToastUtil.showMessage(MainActivity.this, "Error consuming gas. Another async operation in progress.");
                                }
                            }
                        }
                    }
                }
            }
        }

    };

    /**
     * Builds and sets up the helper only when none exists, so the inventory query runs once per
     * helper. A successful or null setup result starts the query, and a failed result stops here.
     */
    private void queryInventoryGooglePay() {
        if (iabHelper == null ){
            iabHelper = new IabHelper(this,"YOUR_BASE64_ENCODED_PUBLIC_KEY" );
            iabHelper.enableDebugLogging(true);
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    if (result != null && !result.isSuccess() ){
                        return;
                    }
                    if (iabHelper == null ){
                        return;
                    }
                    try {
                        iabHelper.queryInventoryAsync(queryInventoryFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Success stores null and an error with code 1005 stores an empty string, so either result
     * stops the check on later resumes. Any other error leaves the record in place for the next
     * resume.
     */
    private void googlePayValidatePurchase(String SignatureData) {
        final String signatureData = SignatureData;
        compositeDisposable.add(RetrofitUtil.getApiClient().googlePayVerifyOrder( signatureData )
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(@NonNull Object s) {
                        SharedPreUtil.putString("google_play", null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResponseError && ((ResponseError) e).getCode() == 1005){
                            SharedPreUtil.putString("google_play", "");
                        }
                        super.onError(e);
                    }
                }));
    }

    /**
     * A price of 499 gives the product id "shubi499". i must be a valid index into payItemList.
     */
    private String getPurchaseId(int i){
        return "shubi" +  payItemList.get(i).price;
    }

    // 消耗谷歌商品
    private IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Only guards on the helper, so a finished consume has no further effect here.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (iabHelper == null) return;
        }
    };

    public void gotoBookShelfEditActivity ( ) {
        gotoBookShelfEditActivity(null);
    }

    /**
     * The cast requires a Serializable list type such as ArrayList; any other type makes the cast
     * throw.
     */
    public void gotoBookShelfEditActivity ( List<MyBook> myBookList ) {
        Intent intent = new Intent();
        intent.setClass( this, BookShelfEditActivity.class);
        if ( myBookList != null )
            intent.putExtra("myBookList",(Serializable) myBookList );
        startActivityForResult( intent,BOOKSHELF_REQUESTCODE );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A BOOKSHELF_RESULTCODE result from BookShelfEditActivity refreshes the shelf through the
        // same path as a double tap.
        if ( requestCode == BOOKSHELF_REQUESTCODE && resultCode == BOOKSHELF_RESULTCODE ) {
            selectedDoubleClicked( SHELF );
        }
    }





    /**
     * Subscribes once to a topic named after the app version and once to one named after the
     * language, each prefixed with android_; version 1.2.0 gives android_1.2.0. Each flag is set
     * only when its subscription succeeds, so a failed one is tried again on the next init. Any
     * exception is logged and skips the remaining steps.
     */
    private void subFCMTopic() {
        try {
            if(! SharedPreUtil.getBoolean("is_sub_fcm_android_version", false)) {
                String androidVersion = ApkVersionCodeUtils.getVerName(this);
                if (androidVersion != null && androidVersion.length() > 0) {
                    final String topic = "android_" + androidVersion;
                    FirebaseMessaging.getInstance().subscribeToTopic(topic)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        LogUtil.d("FCMService", "subscribe " + topic + " successfully.");
                                        SharedPreUtil.putBoolean("is_sub_fcm_android_version", true);
                                    }
                                }
                            });
                }
            }

            if(! SharedPreUtil.getBoolean("is_sub_fcm_language", false)) {
                String language = LanguageUtil.getLanguage();
                if (language != null && language.length() > 0) {
                    final String topic = "android_" + language;
                    FirebaseMessaging.getInstance().subscribeToTopic(topic)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        LogUtil.d("FCMService", "subscribe " + topic + " successfully.");
                                        SharedPreUtil.putBoolean("is_sub_fcm_language", true);
                                    }
                                }
                            });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("FCMService", e.getMessage());
        }
    }

    /**
     * Skips the request when the stored token equals the current one. Otherwise it sends the
     * current token and stores it only on success, so a failed send is repeated next time.
     */
    private void refreshFCMToken() {
        final String onTimeToken = FCMService.getToken();
        String token = SharedPreUtil.getString("fcm_token", "");
        if(token != null && token.length() > 0 && token.equals(onTimeToken))
            return;

        compositeDisposable.add(RetrofitUtil.getApiClient().refreshFcmToken(onTimeToken)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(@NonNull Object s) {
                        SharedPreUtil.putString("fcm_token", onTimeToken);
                    }
                }));
    }

    /**
     * On Android 4.3 and later, reads MediaDrm's device unique id and turns the bytes into a
     * name-based UUID string, so the same bytes always give the same id. If that throws, or on
     * older versions, getUniquePsuedoID supplies the id. The finally block frees MediaDrm with
     * close from Android P on and with release before that.
     */
    private String bindUUID() {
        UUID widevineUuid = new UUID( -1301668207276963122L, -6645017420763422227L );
        LogUtil.d( "MediaDrm>>", widevineUuid );
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ) {
            MediaDrm mediaDrm = null;
            try {
                mediaDrm = new MediaDrm( widevineUuid );
                byte[] deviceUniqueId = mediaDrm.getPropertyByteArray( MediaDrm.PROPERTY_DEVICE_UNIQUE_ID );
                LogUtil.d( "MediaDrm>>", UUID.nameUUIDFromBytes( deviceUniqueId ) );
                return UUID.nameUUIDFromBytes( deviceUniqueId ).toString( );
            }catch( Exception e ) {
                LogUtil.d( "MediaDrm>>", e.getMessage() );
                LogUtil.d( "MediaDrm>>", getUniquePsuedoID() );
                return getUniquePsuedoID();
            }finally {
                if( mediaDrm != null ) {
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
                        mediaDrm.close( );
                    } else {
                        mediaDrm.release( );
                    }
                }
            }
        }
        return getUniquePsuedoID();
    }


    /**
     * Builds a device id from the lengths of the Build fields and the device serial.
     */
    public String getUniquePsuedoID() {
            // Each of the 13 fields adds its length mod 10, so shortDevId is "35" followed by 13
            // digits. For example, a BRAND of "google" contributes the digit 6.
            String shortDevId = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10);
            String serial;

            try {
                // SERIAL is read by reflection. Its hash fills the low 64 bits and the hash of
                // shortDevId fills the high 64 bits. Any exception while reading it falls back to
                // a fixed low half.
                serial = Build.class.getField( "SERIAL" ).get( null ).toString( );
                return new UUID( shortDevId.hashCode( ), serial.hashCode( ) ).toString( );
            } catch (Exception e) {
                return new UUID( shortDevId.hashCode( ), -1794251409 ).toString( );
            }

    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * isBindUUID and deviceUUID are stored only on success, so initData sends the id again on
     * later launches until one request succeeds.
     */
    private void LoginUserBindUUid(String uid) {
        compositeDisposable.add(RetrofitUtil.getApiClient().bindIosUuid( uid )
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(@NonNull Object s) {
                        LogUtil.d( "bindUUid>>", "Successful" );
                        SharedPreUtil.putBoolean("isBindUUID", true);
                        SharedPreUtil.putString("deviceUUID", uid);
                    }
                }));
    }

}
