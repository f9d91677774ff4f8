/*
 * Connects the game to its ad slots. onCreate points the shared umengManager at this activity,
 * then builds and inits eight slots. Four of these slots are native slots held as NativeAdvance.
 * The static entry points reach every slot through the static app field, so none may run before
 * onCreate. Native requests name a slot by string, and getNativeAd resolves that string on the UI
 * thread. Each finish method reduces to one cc.game.emit call carrying an event name and an int.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's activity. onCreate sets every ad slot going; the game calls the public static methods
 * from its GL thread, and each runs its call on the UI thread. The finish calls tell the game
 * through evalString on the GL thread.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";

    //原生广告刷新间隔(秒)
    public static int bigNativeRefreshDur = 30;
    public static int bottomNativeRefreshDur = 30;

    /**
     * Set in onCreate and read by every static method. Until it is set, those methods fail with a
     * NullPointerException, and a later activity instance replaces it.
     */
    private static AppActivity app = null;

    BannerAds bannerAds;
    VideoAds videoAds;
    InterstitialVideoAds interstitialVideoAds;
    InterstitialImageAds interstitialImageAds;
    NativeAdvance nativeAdvance;
    NativeAdvanceBanner nativeAdvanceBanner;
    NativeAdvanceBigBanner nativeAdvanceBigBanner;
    NativeAdvanceInsert nativeAdvanceInsert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;

        // Runs before any slot is built, so the shared umengManager already holds this context
        // when a slot's statistics are sent.
        umengManager.getInstance().init(this);

        bannerAds = new BannerAds();
        bannerAds.init(this);
        videoAds = new VideoAds();
        videoAds.init(this);
        interstitialVideoAds = new InterstitialVideoAds();
        interstitialVideoAds.init(this);
        interstitialImageAds = new InterstitialImageAds();
        interstitialImageAds.init(this);

        // All four native slots have the NativeAdvance type, so getNativeAd can search them as one
        // array by their name field.
        nativeAdvance = new NativeAdvance();
        nativeAdvance.init(this);
        nativeAdvanceBanner = new NativeAdvanceBanner();
        nativeAdvanceBanner.init(this);
        nativeAdvanceBigBanner = new NativeAdvanceBigBanner();
        nativeAdvanceBigBanner.init(this);
        nativeAdvanceInsert = new NativeAdvanceInsert();
        nativeAdvanceInsert.init(this);
    }

    //显示Banner
    public static void showBannerAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.bannerAds.showBanner();
            }
        });
    }

    //隐藏Banner
    public static void hideBannerAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.bannerAds.hideBanner();
            }
        });
    }

    //显示激励视频
    public static void showVideoAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.videoAds.showVideoAd();
            }
        });
    }

    //显示(视频)插屏
    public static void showInterstitialVideoAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.interstitialVideoAds.showVideoInterstitialAd();
            }
        });
    }

    //显示(图片)插屏
    public static void showInterstitialImageAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.interstitialImageAds.showImageInterstitialAd();
            }
        });
    }

    //显示原生广告, name为广告位名字
    public static void showNativeAd(final String name, final boolean isFull, final int posy, final String statisticsData,
                                    final int styleType, final boolean failedShowBanner) {
        // The slot is looked up inside the Runnable, so an unknown name throws its
        // IllegalArgumentException on the UI thread, not in the game's calling thread.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.getNativeAd(name).showAd(isFull, posy, statisticsData, styleType, failedShowBanner);
            }
        });
    }

    //隐藏原生广告
    public static void hideNativeAd(final String name) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.getNativeAd(name).hideAd();
            }
        });
    }

    /**
     * Tries the four slots in a fixed order and returns the first whose name equals the argument
     * exactly. For example, "NativeAdvanceInsert" matches only at the fourth try. An unmatched or
     * differently cased name throws instead of returning null.
     */
    private NativeAdvance getNativeAd(String name) {
        for (NativeAdvance ad : new NativeAdvance[]{nativeAdvance, nativeAdvanceBanner, nativeAdvanceBigBanner, nativeAdvanceInsert}) {
            if (ad.name.equals(name)) {
                return ad;
            }
        }
        throw new IllegalArgumentException("no native ad slot " + name);
    }

    //激励视频结束, state: 1 获得奖励, 2 未获得奖励
    public void showVideoFinish(int state) {
        // Passes state through unchanged, so the game receives cc.game.emit("showVideoFinish", 1)
        // or cc.game.emit("showVideoFinish", 2).
        callGame("showVideoFinish", state);
    }

    //(视频)插屏结束
    public void playInterstitialVideoFinish() {
        // Sends 0 because the event has no payload: cc.game.emit("playInterstitialVideoFinish",
        // 0).
        callGame("playInterstitialVideoFinish", 0);
    }

    //(图片)插屏结束
    public void playInterstitialImageFinish() {
        callGame("playInterstitialImageFinish", 0);
    }

    //原生插屏结束
    public static void showNativeFinish() {
        // Static, unlike the other finish methods, yet it still depends on app through callGame.
        callGame("showNativeFinish", 0);
    }

    //在GL线程通知游戏
    private static void callGame(final String event, final int value) {
        // The script is built by plain concatenation, with event put inside double quotes
        // unescaped, so event must contain no quote or backslash. The script is evaluated later on
        // the GL thread, so this method returns before the game sees the event.
        Log.e(TAG, "==== 通知游戏 ====" + event + " " + value);
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.game.emit(\"" + event + "\", " + value + ")");
            }
        });
    }
}
