/*
 * Loads and shows one rewarded video at a time through the mediation SDK and reports each show's
 * outcome to AppActivity.showVideoFinish. init creates the loader and starts the first load. A
 * successful load stores the ad in mAd and sets isExistAd, and a failed load retries after 2
 * seconds. showVideoAd plays the stored ad or ends at once. The error, close and skip callbacks
 * all go through videoPlayEnd, which reports videoAwardState (1 once onAdReward fired, otherwise
 * 2) and starts the next load.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.Timer;
import java.util.TimerTask;

public class VideoAds implements MMAdRewardVideo.RewardVideoAdListener, MMRewardVideoAd.RewardVideoAdInteractionListener {
    private  final String TAG="VideoAds";
    private MMAdRewardVideo mRewardVideoAd;
    private AppActivity this_activity =null;
    public MutableLiveData<MMRewardVideoAd> mAd=new MutableLiveData<>();


    /**
     * Must run before showVideoAd, which depends on this_activity and the loaded ad.
     */
    public void init(AppActivity activity){
        this_activity = activity;

        mRewardVideoAd=new MMAdRewardVideo(this_activity,"YOUR_REWARD_VIDEO_AD_ID");
        mRewardVideoAd.onCreate();
        loadPortraitAd();
    }

    private void loadPortraitAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true; //设置是否支持deeplink功能
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 5;// 激励视频奖励数量
        adConfig.rewardName = "金币";// 激励视频奖励名称
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(this_activity); //设置激励视频Activity
        // The result arrives through this object's onRewardVideoAdLoaded or
        // onRewardVideoAdLoadError.
        mRewardVideoAd.load(adConfig, this);
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
        Log.e(TAG,"==== 视频广告资源请求成功 ===="+mmRewardVideoAd);
        // A null ad leaves isExistAd false, so the next showVideoAd ends without playing and
        // starts a new load.
        if(mmRewardVideoAd!=null){
            isExistAd=true;
            mAd.setValue(mmRewardVideoAd);
        }
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError mmAdError) {
        Log.e(TAG,"==== 视频广告资源请求失败 ====error: "+mmAdError);
        delayLoad(2);
    }

    //视频广告展示回调
    @Override
    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
        Log.e(TAG,"==== 开始播放视频 ====");
    }

    //视频广告点击回调
    @Override
    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
        Log.e(TAG,"==== 视频广告被点击 ====");
    }

    //视频广告错误回调
    @Override
    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
        Log.e(TAG,"==== 视频广告播放失败 ===="+mmAdError);
        videoPlayEnd();
    }

    //视频广告关闭回调
    @Override
    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
        Log.e(TAG,"==== 视频广告关闭 ====");
        videoPlayEnd();
    }

    //视频广告播放完成，可发放奖励回调
    @Override
    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward reward) {
        Log.e(TAG,"==== 视频广告播放完成,可发放奖励 ====");
        // Marks the reward as earned; videoPlayEnd loads the next ad.
        videoAwardState=1;
    }

    //跳过视频广告回调
    @Override
    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
        Log.e(TAG,"==== 跳过视频广告 ===="+mmRewardVideoAd);
        videoPlayEnd();
    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {

    }

    /**
     * 2 means no reward and 1 means a reward was earned. showVideoAd resets it to 2 before each
     * show.
     */
    private int videoAwardState=2;
    private boolean isExistAd=false;
    /**
     * Stays true from showVideoAd until the first videoPlayEnd, so each show reports once.
     */
    private boolean isShowAdStatus=false;

    public void showVideoAd() {
        Log.e(TAG,"==== 请求显示视频 ====");
        videoAwardState=2;
        isShowAdStatus=true;

        if(isExistAd){
            // Clearing the flag before playing stops the same ad from being shown twice. The next
            // ad comes from the reload in videoPlayEnd.
            isExistAd=false;
            mAd.getValue().setInteractionListener(this);
            mAd.getValue().showAd(this_activity);
        }else{
            // With no ad ready, the caller still gets a finish report with state 2, and a load
            // starts.
            videoPlayEnd();
        }
    }

    public void videoPlayEnd() {
        // Guards against several end callbacks, such as a skip followed by a close, reporting
        // twice. However the show ended, the next ad loads without delay.
        if(isShowAdStatus){
            isShowAdStatus=false;
            delayLoad(0);
            Log.e(TAG,"==== 视频结束回调 ===="+videoAwardState);
            // isShowAdStatus is already cleared, so a reward callback arriving after this report
            // does not change this show's result.
            this_activity.showVideoFinish(videoAwardState);
        }
    }

    Timer timer=null;
    /**
     * timeSec is in seconds, for example 2 gives 2000 ms. A pending reload is cancelled, so only
     * the latest one runs, on the Timer's own thread, which then ends.
     */
    private void delayLoad(int timeSec){
        if(timer!=null){
            timer.cancel();
        }
        final Timer loadTimer=new Timer();
        timer=loadTimer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This load runs on the Timer's thread, not the thread that called delayLoad.
                loadPortraitAd();
                loadTimer.cancel();
            }
        },1000*timeSec);
    }
}
