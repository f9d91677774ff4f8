/*
 * Loads a full-screen portrait interstitial each time showImageInterstitialAd is called and shows
 * it as soon as the load succeeds. init must run first to create the loader bound to the activity.
 * Load errors, render failures, skips and closes all call the activity's
 * playInterstitialImageFinish so the game can continue; showing and clicking report nothing to it.
 * The loaded ad is held only from load until it is shown.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class InterstitialImageAds implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener,
        MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {

    private static final String TAG = "InterstitialImageAds";

    private MMAdFullScreenInterstitial mInterstitialAd_Image = null;       // 插屏(图片)广告
    private AppActivity this_activity = null;
    /**
     * LiveData.setValue is main-thread-only, so the SDK callbacks that write this must arrive on
     * the main thread.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();

    /**
     * 初始化插屏(图片)广告
     */
    public void init(AppActivity activity) {
        Log.e(TAG, "==== 初始化 (图片)插屏 ====");

        this_activity = activity;
        mInterstitialAd_Image = new MMAdFullScreenInterstitial(this_activity, "YOUR_INTERSTITIAL_AD_ID");
        mInterstitialAd_Image.onCreate();
    }
    private void loadInterstitialImage() {
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.viewWidth = 1080;
        config.viewHeight = 1920;
        config.setInsertActivity(this_activity);
        // Passing this routes onFullScreenInterstitialAdLoaded and
        // onFullScreenInterstitialAdLoadError here.
        mInterstitialAd_Image.load(config, this);
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (图片)插屏请求成功 ====");

        // A null ad is ignored and the activity gets no finish call for it.
        if (ad != null) {
            mAd.setValue(ad);
            // The listener is set before showAd so the shown, close, skip and render-fail
            // callbacks reach this object.
            mAd.getValue().setInteractionListener(this);
            mAd.getValue().showAd(this_activity );

        }
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError error) {
        Log.e(TAG, "==== (图片)插屏请求失败 ====错误码: " + error);
        closeInterstitial_Image();
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (图片)插屏广告_显示 ====");
        // Once shown, the reference is dropped; the ad is not kept for a second showing.
        mAd.setValue(null);
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (图片)插屏广告_点击 ====");
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (图片)插屏广告_完成 ====");
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (图片)插屏广告_关闭 ====");
        closeInterstitial_Image();
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (图片)插屏广告_跳过 ====");
        closeInterstitial_Image();
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd ad, int error, String errMsg) {
        Log.e(TAG, "==== (图片)插屏广告_显示失败 ====error: " + error + " 错误描述: " + errMsg);
        closeInterstitial_Image();
    }


    public void showImageInterstitialAd() {
        Log.e(TAG, "==== 请求显示(图片)插屏 ====");

        // Nothing is preloaded, so each request starts a fresh load and the ad appears only after
        // it completes.
        loadInterstitialImage();

    }

    //(图片)插屏结束时通知Activity
    private void closeInterstitial_Image() {
        // Needs this_activity, which only init sets.
        this_activity.playInterstitialImageFinish();
    }

}
