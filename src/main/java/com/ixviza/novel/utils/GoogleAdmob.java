/*
 * Wraps a rewarded video ad for one Activity. The constructor attaches a listener and starts
 * loading. showRewardVideoAd records a chapter number and shows the ad if it has finished loading,
 * and the listener's onRewarded then passes that chapter to the RewardCallback given at
 * construction. The host Activity is expected to forward its onResume, onPause and onDestroy to
 * the matching methods here. The chapter is held in a static field, so it is shared by every
 * instance, and the latest showRewardVideoAd call on any of them decides which chapter is
 * rewarded.
 */
package com.ixviza.novel.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixviza.novel.R;
import com.ixviza.novel.ui.view.ToastState;

public class GoogleAdmob {

    private String TAG = "GoogleAdmob";

    private static final String appId = "YOUR_ADMOB_APP_ID";
    private static final String adUnitId = "YOUR_ADMOB_AD_UNIT_ID";

    private RewardedVideoAd rewardedVideoAd;
    public RewardCallback rewardCallback;

    private Activity act;
    /**
     * Static, so it can be set by showRewardVideoAd on any instance. It is read later by
     * onRewarded, which runs after the video ends rather than during the show call.
     */
    private static int chapter;

    public GoogleAdmob(Activity act, RewardCallback rewardCallback) {
        this.act = act;
        this.rewardCallback = rewardCallback;
        if (rewardedVideoAd == null) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(act);
            initVideoAdListener();
        }
        loadRewardedVideoAd();
    }

    public void showRewardVideoAd(int chapter){
        LogUtil.d(TAG, "showRewardVideoAd, chapter: " + chapter);
        // Stored before showing because the reward arrives asynchronously through the listener,
        // and the listener has no other way to know the chapter.
        GoogleAdmob.chapter = chapter;
        onShowRewardedVideoAd();
    }

    public void onResume() {
        rewardedVideoAd.resume(act);
    }

    public void onPause() {
        rewardedVideoAd.pause(act);
    }

    public void onDestroy() {
        rewardedVideoAd.destroy(act);
    }

    private void initVideoAdListener() {
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtil.d(TAG, "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                LogUtil.d(TAG, "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                LogUtil.d(TAG, "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                LogUtil.d(TAG, "onRewardedVideoAdClosed");
            }

            // Only this callback reaches rewardCallback; every other listener event is just
            // logged, so an ad that is closed early or fails to load produces no callback at all.
            @Override
            public void onRewarded(RewardItem rewardItem) {
                LogUtil.d(TAG, "onRewarded, rewardItem: " + rewardItem.getType() + ", " +
                        "amount: " + rewardItem.getAmount() + ", reward chapter: " + chapter);
                rewardCallback.reward(chapter);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                LogUtil.d(TAG, "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                LogUtil.d(TAG, "onRewardedVideoAdFailedToLoad: " + errorCode);
            }

            @Override
            public void onRewardedVideoCompleted() {
                LogUtil.d(TAG, "onRewardedVideoCompleted");
            }
        });
    }

    private void loadRewardedVideoAd() {
        rewardedVideoAd.loadAd(GoogleAdmob.adUnitId,
                new AdRequest.Builder().build());
    }

    private void onShowRewardedVideoAd() {
        if (rewardedVideoAd != null) {
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
                // Requests the next ad right after showing, so that a later showRewardVideoAd can
                // find one loaded; if that load has not finished yet, the later call shows the
                // failure toast instead.
                loadRewardedVideoAd();
            } else {
                ToastState.getInstance().makeText(act, act.getString(R.string.fail_to_load_ad));
            }
        }
    }

    public interface RewardCallback {
        void reward(int chapter);
    }
}
