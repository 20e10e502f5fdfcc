/*
 * Shows two message pages, mine and system, in a ViewPager that is kept in step with a two-tab
 * CommonTabLayout. init reads the launch extras and wires the tabs and the pager so each selects
 * the other. initData then fetches one MessageTotal whose two arrays feed one fragment each, and
 * the pager gets its adapter only once that response arrives. When that request reaches onFinish,
 * the unread counts passed in decide whether a second request clears the count for msgType.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.base.BaseFragment;
import com.ixviza.novel.base.BaseFragmentPagerAdapter;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.MessageTotal;
import com.ixviza.novel.ui.fragment.MsgMineFragment;
import com.ixviza.novel.ui.fragment.MsgSystemFragment;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
    /**
     * Opens the screen with no extras, so msgType and both counts read as 0 in init and
     * setMsgReadered sends nothing.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MessageActivity.class);
        context.startActivity(starter);
    }

    /**
     * msgType is later passed to clearMsgCount, and each count goes to its fragment. If either
     * count is nonzero, the clear request is sent once the list loads.
     */
    public static void start(Context context, int msgType, int mine_count, int system_count) {
        Intent starter = new Intent(context, MessageActivity.class);
        starter.putExtra("msgType", msgType);
        starter.putExtra("mine_count", mine_count);
        starter.putExtra("system_count", system_count);
        context.startActivity(starter);
    }

    /**
     * Page indexes handed to the fragments. They follow the tab order set in init: mine first,
     * then system.
     */
    public static final int MSG_INDEX_ONE = 0;
    public static final int MSG_INDEX_TWO = 1;
    @BindView(R.id.commonTabLayout)
    CommonTabLayout commonTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private int msgType;
    private int mine_count;
    private int system_count;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }

    /**
     * Holds exactly two titles. Index 0 is the mine tab and index 1 the system tab, which is the
     * same order fragmentList is filled in.
     */
    private String[] mTitles = new String[2];
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Filled only in getMsgList's onNext, so the pager has no adapter until the message request
     * returns.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        mTitles[0] = getString(R.string.msg_mine);
        mTitles[1] = getString(R.string.msg_system);
        // Missing extras default to 0. For example, start(context) yields msgType 0 with both
        // counts 0.
        msgType = getIntent().getIntExtra("msgType", 0);
        mine_count = getIntent().getIntExtra("mine_count", 0);
        system_count = getIntent().getIntExtra("system_count", 0);
        mTabEntities.add(new TabEntity(mTitles[0]));
        mTabEntities.add(new TabEntity(mTitles[1]));
        // The entity list must be filled before setTabData. Its two entries match the two pages
        // added later.
        commonTabLayout.setTabData(mTabEntities);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Maps the tab to the pager. onPageSelected below maps the pager back to the tab,
                // so a tap or a swipe leaves both on the same index.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                commonTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void initData() {
        getMsgList();
    }


    private void getMsgList() {
        // The dialog from LoadingDialog.show(this) goes to the DisposableWrapper. The subscription
        // joins compositeDisposable, which setMsgReadered also uses.
        compositeDisposable.add(RetrofitUtil.getApiClient().getMyMsg().compose(new SimpleTransFormer<>(MessageTotal.class))
                .subscribeWith(new DisposableWrapper<MessageTotal>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(MessageTotal value) {
                        // A missing array gives an empty page, so the pager holds both pages in
                        // the order of the tab titles.
                        if (value != null) {
                            if (value.msgMineArray == null) {
                                value.msgMineArray = new ArrayList<>();
                            }
                            fragmentList.add(MsgMineFragment.newInstance(MSG_INDEX_ONE, value.msgMineArray, mine_count));
                            if (value.msgSystemArray == null) {
                                value.msgSystemArray = new ArrayList<>();
                            }
                            fragmentList.add(MsgSystemFragment.newInstance(MSG_INDEX_TWO, value.msgSystemArray, system_count));

                            // The adapter is built after both fragments are added, so position 0
                            // is mine and position 1 is system.
                            viewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
                            viewPager.setCurrentItem(0);
                            commonTabLayout.setCurrentTab(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        // Called before super.onFinish, so the clear request follows the end of
                        // the list request.
                        setMsgReadered();
                        super.onFinish();
                    }
                }));
    }

    private void setMsgReadered() {
        // Both counts at zero means nothing is unread, so no request is made. For example,
        // start(ctx, 1, 0, 3) still sends clearMsgCount(1).
        if((mine_count==0&&system_count==0)){
            return;
        }
        // The response body is ignored, and errors go to the base wrapper.
        compositeDisposable.add(RetrofitUtil.getApiClient().clearMsgCount(msgType).compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }


    /**
     * 标题对象
     */
    public class TabEntity implements CustomTabEntity {
        public String title;

        /**
         * The constructor is private, so only this activity creates tab entries.
         */
        private TabEntity(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            // Both icon getters return 0 rather than a drawable id, so the tabs are told apart by
            // title alone.
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }

}
