/*
 * Manages one native feed ad overlay drawn on top of the activity's content view. init inflates
 * the layout, creates the ad loader and starts the first load. Each successful load stores the
 * first returned ad in mTmpAdData. showAd records placement and flags, then calls render, which
 * binds images, texts and the click area to that ad, registers it for impression and click
 * callbacks, and schedules another load one second later. A static lock set by the close button
 * blocks showing for 30 seconds in every instance that checks it, and a banner is shown or hidden
 * as the native view goes away or appears. The empty protected hooks are for subclasses to
 * override.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.MutableLiveData;

import com.androidquery.AQuery;
import com.telvito.ltzc.mi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdvance implements MMAdFeed.FeedAdListener {
    public static String TAG = "NativeAdvance";

    //全局变量，用于判断是否可以展示原生/插屏的广告,用于限制广告30秒内不能再弹出
    public static Boolean mCanNotShowAd = false;

    protected MMAdFeed mNativeAdvanceAd;//广告管理器
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();//原生广告数据

    /**
     * The ad currently bound to the view. render compares it with mTmpAdData to tell whether an ad
     * that was already clicked is about to be reused.
     */
    protected MMFeedAd mINativeAdData;//原生广告数据
    protected Context appContext = null;//activity对象

    //点击广告后是否直接隐藏
    protected boolean isFull = false;
    //是否处于显示状态
    protected boolean isShow = false;
    /**
     * Vertical translation for the container, taken from showAd's posy and applied at the end of
     * each render.
     */
    protected int offy;
    //统计数据
    protected String statisticsData = "";

    protected boolean isClick = false;



    protected int styleType = 0;

    /**
     * When false, ShowAndHideBanner returns at once and never touches the banner.
     */
    protected boolean failedShowBanner = true;
    /**
     * When false, this instance neither starts nor obeys the shared 30-second lock.
     */
    protected boolean checkCanShowAd = true;

    protected AQuery mAQuery;
    View nativeView;//广告位对象
    /**
     * The newest loaded ad, overwritten on each successful load; render copies it into
     * mINativeAdData.
     */
    protected MMFeedAd mTmpAdData;//原生广告临时获取到的数据

    //插屏布局
    protected int layoutId = R.layout.activity_native_advance;
    //广告位名字,用于调试
    protected String name = "NativeAdvance";
    //原生广告ID
    protected String nativeId = "YOUR_NATIVE_AD_ID";

    RelativeLayout container;

    //init
    public void init(Context context) {
        // appContext must be set before initView, which casts it to an Activity to reach the
        // window's content frame, so the context passed in must be an Activity.
        appContext = context;

        //初始化ImageLoader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));

        initView();
        initData();
        loadAd();
    }

    //点击关闭按钮
    protected void doOnClickClose() {
        // Starts a lock only if none is running, so repeated closes do not extend it. Example: a
        // close at 0s locks until 30s, and a close at 10s finds the flag already true and changes
        // nothing.
        if (checkCanShowAd && !mCanNotShowAd) {
            mCanNotShowAd = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCanNotShowAd = false;
                }
            }, 30 * 1000);
        }
    }

    //初始化View
    protected void initView() {

        //初始化布局
        nativeView = LayoutInflater.from(appContext).inflate(layoutId, null);
        container = nativeView.findViewById(R.id.native_ad_container);
        //Android Query对象
        mAQuery = new AQuery(nativeView);

        ((FrameLayout) ((Activity) appContext).getWindow().getDecorView().findViewById(android.R.id.content)).addView(nativeView);

        // The view is hidden first, then the onClose hook runs, then the lock starts.
        mAQuery.id(R.id.close_iv).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeView.setVisibility(View.GONE);
                onClose();
                doOnClickClose();
            }
        });

        // Starts hidden; only render with isShow true makes it visible.
        nativeView.setVisibility(View.GONE);
    }

	//初始化数据
    private void initData(){
        // mINativeAdData is still null on the first call, so the loader is created during init.
        if(mINativeAdData==null) {
            mNativeAdvanceAd = new MMAdFeed(appContext, nativeId);
            mNativeAdvanceAd.onCreate();
        }
    }

    //加载广告
    public void loadAd() {

        /*
            get the ad config (use the default one if not sure)
         */
        if (mNativeAdvanceAd != null) {
            Log.e(TAG, "==== 加载原生广告 ====" + name);
            MMAdConfig adConfig = new MMAdConfig();
            // Asks for a single ad with 240x240 images; onFeedAdLoaded keeps only the first item
            // in any case.
            adConfig.imageWidth = 240;
            adConfig.imageHeight = 240;
            adConfig.adCount = 1;
            mNativeAdvanceAd.load(adConfig, this);
        }
    }

    public void hideAd() {
        nativeView.setVisibility(View.GONE);
        isShow = false;
    }

    public void showAd(boolean isFull, int posy,  String statisticsData, int styleType, boolean failedShowBanner) {
        Log.e(TAG, "showAd " + name + " " + mCanNotShowAd);
        // While locked, the view is hidden, which sets isShow to false, so a pending delayRender
        // will not render again.
        if (checkCanShowAd && mCanNotShowAd) {
            hideAd();
            return;
        } else {
            this.isFull = isFull;
            offy = posy;
            isShow = true;
            this.statisticsData = statisticsData;
            this.styleType = styleType;
            this.failedShowBanner = failedShowBanner;
            render();
        }
    }

    /**
     * Shows the banner only when the native view is being hidden while a show is still requested
     * (isHide and isShow both true); every other case hides it. Example: render with no ad during
     * an active show calls this with true, and the banner appears as a fallback.
     */
    protected void ShowAndHideBanner(boolean isHide) {
        if (!failedShowBanner) {
            return;
        }

        if (isHide && isShow) {
            AppActivity.showBannerAd();
        } else {
            AppActivity.hideBannerAd();
        }
    }

    //渲染item
    protected void render() {
        //渲染前执行
        beforeRender();

        //渲染广告
        if (mTmpAdData != null) {

            //是否可以显示广告
            if (mINativeAdData == mTmpAdData && isClick) {
                // The same ad was already clicked, so it is not shown again. Its touch area is
                // disabled, and the banner fills in if the native view is not already visible.
                mAQuery.id(R.id.touch_ad).clickable(false);
                mAQuery.id(R.id.close_iv).clickable(true);

                onClose();
                if (nativeView.getVisibility() != View.VISIBLE) {
                    ShowAndHideBanner(true);
                }

                Log.e(TAG, "show原生失败，数据已使用过了 " + name);
                return;
            }

            mINativeAdData = mTmpAdData;

            // The view becomes visible only while a show is requested; the ad data is still bound
            // even when hidden.
            if (isShow) {
                nativeView.setVisibility(View.VISIBLE);
                ShowAndHideBanner(false);
                Log.e(TAG, "==== 原生显示 ====" + name);
            }
            // The first image's URL; null when the ad has no images.
            String bigImage = mINativeAdData.getImageList().size() > 0 ? mINativeAdData.getImageList().get(0).getUrl() : null;
            String smallImage = mINativeAdData.getIcon().getUrl();
            //判断广告类型
            if (name == "NativeAdvanceInsert") {
                Log.e(TAG, "==== 需要显示大图 ====");
                //如果大图URL不为空
                if (bigImage != null && mINativeAdData.getImageList().size()>0) {
                    Log.e(TAG, "====大图URL ====" + bigImage);
                    showImage(bigImage, nativeView.findViewById(R.id.img_iv));
                }
                //如果小图URL不为空(空缺补充)
                else if (smallImage != null) {
                    Log.e(TAG, "==== (空缺替换)小图URL ====" + smallImage);
                    showImage(smallImage, nativeView.findViewById(R.id.img_iv));
                }
                //都为空的情况
                else {
                    Log.e(TAG, "==== 1大小图URL都为空 ====");
                    Log.e(TAG, "==== 1小图URL ====" + smallImage);
                    Log.e(TAG, "==== 1大图URL ====" + bigImage);
                }
            }
            //其他类型广告显示小图
            else {
                Log.e(TAG, "==== 需要显示小图 ====");
                //如果小图URL不为空
                if (smallImage != null) {
                    Log.e(TAG, "==== 小图URL ====" + smallImage);
                    showImage(smallImage, nativeView.findViewById(R.id.img_iv));
                }
                //如果大图URL不为空(空缺补充)
                else if (bigImage != null && mINativeAdData.getImageList().size()>0) {
                    Log.e(TAG, "==== (空缺替换)大图URL ====" + bigImage);
                    showImage(bigImage, nativeView.findViewById(R.id.img_iv));
                }
                //都为空的情况
                else {
                    Log.e(TAG, "==== 2大小图URL都为空 ====");
                    Log.e(TAG, "==== 2小图URL ====" + smallImage);
                    Log.e(TAG, "==== 2大图URL ====" + bigImage);
                }
            }
            Log.e(TAG, "==== 广告标题 ====" + mTmpAdData.getTitle());
            Log.e(TAG, "==== 广告描述 ====" + mTmpAdData.getDescription());
            Log.e(TAG, "==== 广告大图 ====" + getImageUrl(mTmpAdData));
            Log.e(TAG, "==== 广告小图 ====" + mTmpAdData.getIcon().getUrl());
            Log.e(TAG, "==== 广告类型 ====" + getInteractType(mTmpAdData.getInteractionType()));
            Log.e(TAG, "==== 广告标识 ====" + mTmpAdData.getBrand());
            Log.e(TAG, "==== 按钮文案 ====" + mTmpAdData.getCTAText());
            Log.e(TAG, "==== 广告样式 ====" + getAdStyleName(mTmpAdData.getPatternType()));
            // The brand string is loaded as an image URL into the logo view.
            if (mINativeAdData.getBrand() != null) {
                showImage(mINativeAdData.getBrand(), nativeView.findViewById(R.id.logo_iv));
            }


            mAd.setValue(mINativeAdData);

            mAQuery.id(R.id.title_tv).text((mINativeAdData.getTitle() != null) ? mINativeAdData.getTitle() : "");
            mAQuery.id(R.id.desc_tv).text((mINativeAdData.getDescription() != null) ? mINativeAdData.getDescription() : "");
            mAQuery.id(R.id.click_bn).text((mINativeAdData.getCTAText() != null) ? mINativeAdData.getCTAText() : "");
            mAQuery.id(R.id.touch_ad).clickable(true);
            mAQuery.id(R.id.close_iv).clickable(true);

            ViewGroup interactionView = nativeView.findViewById(R.id.touch_ad);
            List<View> clickViews = new ArrayList<>();
            clickViews.add(interactionView);

            // touch_ad is the only click view. The impression callback reports statistics with
            // index 0 and the click callback with index 1. The click callback also sets isClick,
            // so a later render of the same ad takes the reuse branch.
            mAd.getValue().registerView(appContext, interactionView, null, clickViews, null,
                    null,
                    new MMFeedAd.FeedAdInteractionListener() {
                        @Override
                        public void onAdShown(MMFeedAd mmFeedAd) {
                            Log.e(TAG, "==== 原生广告显示成功 ==== " + name);
                            onShowAd();
                            statisticsShowOrClick(statisticsData, 0);
                        }

                        @Override
                        public void onAdClicked(MMFeedAd mmFeedAd) {
                            Log.e(TAG, "==== 原生广告被点击 ====" + name);
                            isClick = true;
                            onClickAd();
                            statisticsShowOrClick(statisticsData, 1);
                        }

                        @Override
                        public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                            Log.e(TAG, "==== 原生广告显示异常 ====" + "mmFeedAd: " + mmFeedAd + "mmAdError: " + mmAdError);
                        }
                    }, null);

            container.setTranslationY(offy);
        }
        else {
            onClose();
            ShowAndHideBanner(true);
            Log.e(TAG, "==== 原生显示失败,数据为空 ====" + name);
        }
        // Every render, with or without an ad, schedules a reload one second later, and its result
        // replaces mTmpAdData for the next render.
        delayLoadAd();
    }

    //用于通佣统计
    public void statisticsShowOrClick(String actionName, int index){
        // An empty actionName skips reporting, and names outside the listed ones get an empty
        // label prefix. Example: "ad_getgold" with index 1 sends the event "ad_getgold_click" with
        // type "获得金币原生-点击".
        if(actionName.length()>0){
            Log.e(TAG,actionName + "_" + index);
            String stateStr = "";
            //区分具体页面显示
            if(actionName.equals("ad_jjc_start")){          //竞技场_开局原生
                stateStr = "竞技场-开局原生-";
            }else if(actionName.equals("ad_bsc_start")){    //比赛场_开局原生
                stateStr = "比赛场-开局原生-";
            }else if(actionName.equals("ad_getgold")) {     //获得金币原生
                stateStr = "获得金币原生-";
            }else if(actionName.equals("ad_jjc_ready")) {   //竞技场_准备界面原生
                stateStr = "竞技场-准备界面原生-";
            }else if(actionName.equals("aad_wakeup")) {     //后台唤醒原生
                stateStr = "后台唤醒原生-";
            }
            //统计点击还是展示
            if(index==1){
                stateStr += "点击";
                actionName = actionName+"_click";
            }else {
                stateStr += "展示";
                actionName = actionName+"_show";
            }
            //通佣统计
            umengManager.getInstance().onEventMap(actionName,"type",stateStr);
        }
    }

    protected void onShowAd() {

    }

    protected void onClose() {

    }

    /**
     * With isFull the view is simply hidden. Otherwise render runs again after one second, and
     * that render shows a new ad only if a load has replaced mTmpAdData in the meantime; if not,
     * the clicked ad is refused.
     */
    protected void onClickAd() {
        sendClickMsg();
        onClose();
        //点击广告以后重新渲染
        if (isFull) {
            nativeView.setVisibility(View.GONE);
            mAQuery.id(R.id.close_iv).clickable(true);
        } else {
            delayRender();
        }
    }

    protected void sendClickMsg() {


    }

    /**
     * Posted on a Handler created for the calling thread's looper, so the reload runs on that same
     * thread.
     */
    protected void delayLoadAd() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 1000);
    }

    /**
     * Re-renders only if no hideAd or lock has cleared isShow during the one-second wait.
     */
    protected void delayRender() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    render();
                }
            }
        }, 1000);
    }

    protected void beforeRender() {

    }


    //加载图片资源
    private void showImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }


    //获取小米图片地址
    private String getImageUrl(MMFeedAd adData) {
        // Joins every image URL with a trailing newline each, for logging only.
        StringBuilder builder = new StringBuilder();
        for (final MMAdImage info : adData.getImageList()) {
            builder.append(info.getUrl() + "\n");
        }
        return builder.toString();
    }

    //获取广告样式
    private String getAdStyleName(int stype) {
        // Pattern codes 1, 2 and 4 have labels; any other code, including 3, is reported as
        // unknown.
        if (stype == 1) { // 大图
            return "大图";
        }
        if (stype == 2) { // 小图
            return "小图";
        }
        if (stype == 4) { // 组图
            return "组图";
        }
        return "未知";
    }

    //获取广告类型
    private String getInteractType(int interactionType) {
        // Code 0 and codes outside 0 to 4 get two different unknown labels, so the logs can tell
        // them apart.
        switch (interactionType) {
            case 0:
                return "未知2";
            case 1:
                return "下载";
            case 2:
                return "网页";
            case 3:
                return "链接";
            case 4:
                return "打电话";
            default:
                return "未知1";
        }
    }
    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        // 广告加载成功
        // 这里只取回调list中的第一条广告数据

        Log.e(TAG, "==== 原生广告加载_成功 ====" + name);

        // An empty or null list leaves the previous ad in place. Resetting isClick lets a newly
        // loaded ad be shown even if the previous one was clicked.
        if (list != null && list.size() > 0) {
            mTmpAdData = list.get(0);
            isClick = false;
            Log.e(TAG, "==== 原生广告请求数据成功 ====");
        }
    }



    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        // 广告请求失败
        Log.e(TAG, "==== 原生广告加载_失败 ====" + "错误码："+mmAdError);
        // Each failure schedules another load one second later, so repeated errors keep retrying
        // every second.
        delayLoadAd();
    }


}
