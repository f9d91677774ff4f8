/*
 * Shows a banner ad in a bottom-anchored FrameLayout laid over the activity's content view, driven
 * by showBanner and hideBanner. init must run first: it creates the loader and the container,
 * starts a load and hides the container. isShow records the caller's latest request, and
 * onBannerAdLoaded shows a new banner only if that request still stands. showBanner starts a new
 * load at most once per 20 seconds. A dismissed banner sets the NativeAdvance.mCanNotShowAd flag
 * for 30 seconds, and while it is set showBanner keeps the container hidden.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.Calendar;
import java.util.List;

public class BannerAds implements MMBannerAd.AdBannerActionListener, MMAdBanner.BannerAdListener {
    private static final String TAG = "BannerAds";

    /**
     * Set by init; every other method that touches the container or loader needs init to have run
     * first.
     */
    private AppActivity this_activity = null;
    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;
    private ViewGroup mContainer;

    /**
     * Read when a load completes, so a hide request also stops a load that is still in flight from
     * showing.
     */
    boolean isShow = false;// 默认不显示广告
    /**
     * Starting at 0 lets the first showBanner load at once.
     */
    private long lastShowBannerTime = 0;

    /**
     * 初始化Banner广告
     */
    public void init(final AppActivity activity) {
        Log.e(TAG, "==== init Banner广告 ====");
        this_activity = activity;

        // Calling init again destroys the banner held from the earlier init before the new loader
        // replaces it.
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }

        mAdBanner = new MMAdBanner(this_activity, "YOUR_BANNER_AD_ID");
        mAdBanner.onCreate();

        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        bannerParams.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;

        mContainer = new FrameLayout(this_activity);
        FrameLayout contentLayout = this_activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // Added as the last child of the content FrameLayout, the container draws above the views
        // added before it.
        contentLayout.addView(mContainer, bannerParams);

        // The load starts now, but because isShow is false its banner is kept and not shown until
        // showBanner.
        loadPortraitAd();

        setBannerView(false);
    }

    private void loadPortraitAd() {
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageWidth = 640;
        config.imageHeight = 320;
        config.viewWidth = 600;
        config.viewHeight = 90;
        // The SDK renders the banner into mContainer, which is why showing and hiding only toggle
        // the container's visibility.
        config.setBannerContainer(mContainer);
        config.setBannerActivity(this_activity);

        mAdBanner.load(config, this);
    }

    @Override
    public void onBannerAdLoaded(List<MMBannerAd> ads) {
        Log.e(TAG, "==== 请求Banner成功 ===="+isShow);
        // Keeps the previously loaded banner when the list is empty; otherwise destroys it for the new one.
        if (null != ads && ads.size() > 0) {
            if (mBannerAd != null) {
                mBannerAd.destroy();
            }
            mBannerAd = ads.get(0);
        }

        // A load that completes after hideBanner, or that no banner has yet come with, leaves none shown.
        if (isShow && mBannerAd != null) {
            // Passing this routes onAdShow, onAdClicked and onAdDismissed to this object.
            mBannerAd.show(this);
            setBannerView(true);

        } else if (!isShow) {
            Log.e(TAG, "==== 禁止显示Banner广告,显示状态为false ===="+isShow);


        }
    }

    @Override
    public void onBannerAdLoadError(MMAdError error) {
        Log.e(TAG, "==== Banner渲染失败 ====错误描述: " + error);
    }

    @Override
    public void onAdShow() {
        Log.e(TAG, "==== Banner展示 ====");
    }

    @Override
    public void onAdClicked() {
        Log.e(TAG, "==== 点击Banner ====");
    }

    @Override
    public void onAdDismissed() {
        Log.e(TAG, "==== Banner关闭 ====");
        forbidShowAd();
    }

    @Override
    public void onAdRenderFail(int i, String s) {

    }

    public void showBanner() {
        Log.e(TAG, "====  请求显示Banner ====");
        // During the cool-down the request is refused and isShow is left as it was.
        if (NativeAdvance.mCanNotShowAd) {
            Log.e(TAG, "====  时间还没到不能显示广告 ====");
            setBannerView(false);
            return;
        }

        isShow = true;
        // The container becomes visible at once with whatever banner it already holds; a new load
        // only follows if the throttle passes.
        setBannerView(true);

        long time = Calendar.getInstance().getTimeInMillis();
        // Example: calls at 0 s, 15 s and 25 s load, skip (15000 is not above 20000), then load
        // again.
        if (time - lastShowBannerTime > 20000) {
            lastShowBannerTime = time;
            loadPortraitAd();
        }
    }

    public void hideBanner() {
        Log.e(TAG, "==== 请求隐藏Banner ====");
        isShow = false;
        setBannerView(false);
    }

    private void setBannerView(boolean visible) {
        if (visible) {
            mContainer.setVisibility(View.VISIBLE);
        } else {
            mContainer.setVisibility(View.GONE);
        }
    }

    private void forbidShowAd() {
        // Returning here keeps a running cool-down from being extended or a second timer being
        // posted.
        if (NativeAdvance.mCanNotShowAd) {
            return;
        }

        NativeAdvance.mCanNotShowAd = true;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NativeAdvance.mCanNotShowAd = false;
            }
        }, 30000);
    }
}
