/*
 * Shows full-screen video interstitial ads on request and blocks new requests for 30 seconds after
 * each close. init must run first because it creates the ad manager tied to the activity.
 * showVideoInterstitialAd loads an ad only when no cooldown is running, and the load callback
 * shows it at once. A load error, a render failure or a close each end by calling
 * playInterstitialVideoFinish on the activity. A close also starts the cooldown, a Timer whose
 * task sets the volatile timerEnd flag back to true from the timer's own thread.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialVideoAds implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener , MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener{
    private static final String TAG = "InterstitialVideoAds";
    /**
     * Set by init and used as the host for loading and showing and as the target of the finish
     * notice, so init must come before any show request.
     */
    private AppActivity this_activity = null;

    private MMAdFullScreenInterstitial mInterstitialAd_Video =null;
    /**
     * Holds the loaded ad only from the load callback until onAdShown clears it.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();



    /**
     * The latest cooldown timer; each close cancels the previous one before replacing it.
     */
    private Timer timer = null;
    //计时器是否停止
    private volatile boolean timerEnd = true;

    //(视频)插屏_初始化
    public void init(AppActivity activity){
        Log.e(TAG,"==== 初始化 (视频)插屏 ====");
        this_activity = activity;
        mInterstitialAd_Video = new MMAdFullScreenInterstitial(this_activity ,"YOUR_INTERSTITIAL_VIDEO_AD_ID");
        mInterstitialAd_Video.onCreate();
    }


    /**
     * Requests a portrait 1080x1920 ad with this object as load listener; the result arrives in
     * onFullScreenInterstitialAdLoaded or onFullScreenInterstitialAdLoadError.
     */
    private void loadInterstitialVideo(){
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(this_activity);
        mInterstitialAd_Video.load(adConfig, this);
    }
    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        Log.e(TAG,"==== (视频)插屏请求成功 ====");
        if(mmFullScreenInterstitialAd!=null){
            // 拿到广告具体对象，调用广告实例中的show方法展示
            mAd.setValue(mmFullScreenInterstitialAd);
            // The interaction listener is set before showAd so that the shown, closed and
            // render-fail callbacks reach this object.
            mAd.getValue().setInteractionListener(this);
            mAd.getValue().showAd(this_activity);

        }else {
            Log.e(TAG,"==== (视频)插屏数据异常，禁止显示 ====");
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        // 拉取广告失败
        Log.e(TAG,"==== (视频)插屏请求失败 ====" + "错误码: "+mmAdError);
        closeInterstitialView();
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        // 广告展示
        Log.e(TAG,"==== (视频)插屏广告_显示 ====");
        // Drops the ad once it is on screen, so mAd holds no reference after display.
        mAd.setValue(null);
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        Log.e(TAG,"==== (视频)插屏广告_点击 ====");
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        Log.e(TAG,"==== (视频)插屏广告_完成 ====");
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        Log.e(TAG,"==== (视频)插屏广告_关闭 ====");
        //当用户点击关闭按钮时会回调此方法
        forbidShowAd(30);
        closeInterstitialView();
    }

    //视频插屏跳过按钮
    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        // 广告播放跳过
        Log.e(TAG,"==== (视频)插屏广告_跳过 ====");
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
        // 广告展示失败
        Log.e(TAG,"==== (视频)插屏广告_显示失败 ====" + "error: "+ i+" 错误描述: "+ s);
        closeInterstitialView();
    }



    /**
     * interval is in seconds. Cancelling the old timer keeps an earlier, shorter cooldown from
     * setting timerEnd back to true while a newer one is still running.
     */
    private void forbidShowAd(int interval) {
        timerEnd = false;
        //取消旧的计时器
        if(timer !=null){
            timer.cancel();
        }

        final Timer forbidTimer = new Timer();
        timer = forbidTimer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerEnd = true;
                // The timer runs its task once, and cancelling it here ends the timer's background
                // thread.
                forbidTimer.cancel();
            }
        },interval * 1000);
    }

    //展示(视频)插屏
    public void showVideoInterstitialAd(){
        Log.e(TAG,"==== 请求显示(视频)插屏 ====");
        //如果计时器已结束,加载并展示广告
        if(timerEnd){
            //请求展示 (视频)插屏
            loadInterstitialVideo();

        }else {
            Log.e(TAG,"==== 禁止显示(视频)插屏,(视频)插屏关闭后30秒禁止再次展示 ====");
        }
    }

    //(视频)插屏结束时通知Activity
    private void closeInterstitialView(){
        this_activity.playInterstitialVideoFinish();
    }
}
