/*
 * Drives AppActivity under Robolectric as the game would, through its static entry points. It
 * judges results only by what can be observed: log lines, views in the activity window, the latest
 * dialog and the scripts the bridge logs. Ads are queued on MMAdQueue under an ad unit id before
 * the load meant to receive them. Loads answer on the main looper, so tests idle it or poll it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvito.ltzc.mi.R;
import com.xiaomi.ad.mediation.MMAdQueue;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Starts AppActivity and plays the game's part through its static calls, with ads queued on the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * These must equal the ids the ad classes load with, because MMAdQueue keys its queues by that
     * exact string.
     */
    private static final String NATIVE_ID = "YOUR_NATIVE_AD_ID";
    private static final String BANNER_ID = "YOUR_BANNER_AD_ID";
    private static final String VIDEO_ID = "YOUR_REWARD_VIDEO_AD_ID";

    private ActivityController<AppActivity> controller;
    private AppActivity app;

    /**
     * The flag is static and one test sets it to true, so without this reset results would depend
     * on test order.
     */
    @Before
    public void unblockAds() {
        NativeAdvance.mCanNotShowAd = false;
    }

    @After
    public void stop() {
        // Destroying the activity also makes MMAdQueue.answer drop loads still pending from this
        // test instead of running them into a finished activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void start() {
        // setup drains the main looper between lifecycle steps, so the loads begun in onCreate are
        // answered before this returns. An ad meant for those loads must be queued first.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        app = controller.get();
    }

    /** Starts AppActivity with the game asking for the bottom banner before any ad has loaded. */
    private void startAskingForBanner() {
        // Only create runs here, so showBannerAd arrives before init's banner load is answered.
        // The later lifecycle steps then deliver that answer to the waiting request.
        controller = Robolectric.buildActivity(AppActivity.class).create();
        app = controller.get();
        AppActivity.showBannerAd();
        controller.start().postCreate(null).resume().visible();
    }

    private static MMFeedAd feedAd(String title, String imageUrl) {
        // The description and call-to-action text derive from the title, so "Native 1" yields
        // "Native 1 desc" and "Native 1 go". A null imageUrl gives an ad with no images.
        List<String> images = imageUrl == null ? Collections.<String>emptyList() : Collections.singletonList(imageUrl);
        return new MMFeedAd(title, title + " desc", title + " go", null, images, null, 1, 2);
    }

    private static void idle() {
        // Runs only tasks that are already due. Delayed tasks wait until the clock is advanced, as
        // idleFor does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** For work on other threads: the video's Timer and the image loader. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. Each round drains the main looper, so
        // work handed back from other threads gets to run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static int logged(String tag, String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }

    private static int gameTold(String event, int value) {
        // For example, gameTold("showVideoFinish", 2) counts logged scripts equal to
        // cc.game.emit("showVideoFinish", 2), in the form callGame builds.
        return logged("Cocos2dxJavascriptJavaBridge", "cc.game.emit(\"" + event + "\", " + value + ")");
    }

    private static TextView find(View view, String text) {
        // Searches depth-first in child order, and the first TextView whose whole text equals the
        // argument wins. Buttons are TextViews, so dialog buttons match by their label.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private TextView onScreen(String text) {
        return find(app.getWindow().getDecorView(), text);
    }

    private boolean shown(String text) {
        TextView view = onScreen(text);
        // isShown also needs every ancestor to be visible and attached, so hiding an ad's
        // container counts its title as not shown.
        return view != null && view.isShown();
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog exists or the latest one is dismissed. Otherwise the title is the
        // first child of the layout holding the 关闭 button, which is how MMAdDialog builds it.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) ((ViewGroup) find(dialog.getWindow().getDecorView(), "关闭").getParent()).getChildAt(0)).getText().toString();
    }

    private static void clickInDialog(String label) {
        // The button dismisses the dialog before its action runs, so dialogTitle afterwards
        // reflects only what the action opened.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
    }

    @Test
    public void startInitsEverySlotAndAsksForAds() {
        start();
        // Nothing is queued for VIDEO_ID, so the video slot's init load ends in the no-fill error,
        // which proves it loads at start.
        assertEquals(1, logged("BannerAds", "==== init Banner广告 ===="));
        assertEquals(1, logged("InterstitialVideoAds", "==== 初始化 (视频)插屏 ===="));
        assertEquals(1, logged("InterstitialImageAds", "==== 初始化 (图片)插屏 ===="));
        assertEquals(1, logged("VideoAds", "==== 视频广告资源请求失败 ====error: " + MMAdQueue.noFill()));
        for (String name : new String[]{"NativeAdvance", "NativeAdvanceBanner", "NativeAdvanceBigBanner", "NativeAdvanceInsert"}) {
            assertEquals(name, 1, logged("NativeAdvance", "==== 加载原生广告 ====" + name));
        }
    }

    @Test
    public void bottomBannerShowsHidesAndStaysClosedFor30Seconds() {
        start();
        // Queued after start, so init's banner load found nothing. This ad goes to a later load,
        // whose answer idle() delivers.
        MMAdQueue.add(BANNER_ID, new MMBannerAd("Banner A"));
        AppActivity.showBannerAd();
        idle();
        assertTrue(shown("Banner A"));
        // The path up is title, then the layout MMBannerAd builds, then the banner container whose
        // visibility is checked at the end.
        View container = (View) onScreen("Banner A").getParent().getParent();

        AppActivity.hideBannerAd();
        assertFalse(shown("Banner A"));

        AppActivity.showBannerAd();
        assertTrue(shown("Banner A"));
        // The × mark removes the ad and reports onAdDismissed, which starts the 30-second block
        // checked below.
        onScreen("×").performClick();
        assertFalse(shown("Banner A"));

        AppActivity.showBannerAd();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(1, logged("BannerAds", "====  时间还没到不能显示广告 ===="));
    }

    @Test
    public void bottomBannerAskedForAtStartShowsTheAdThatInitLoads() {
        MMAdQueue.add(BANNER_ID, new MMBannerAd("Banner A"));
        startAskingForBanner();
        assertTrue(shown("Banner A"));
    }

    @Test
    public void bottomBannerAskedForAtStartOutlivesAnEmptyFirstAnswer() {
        // The empty List is one answer with no banner. The early request has to outlast it and be
        // met by a further load.
        MMAdQueue.add(BANNER_ID, Collections.<MMBannerAd>emptyList());
        MMAdQueue.add(BANNER_ID, new MMBannerAd("Banner A"));
        startAskingForBanner();
        assertTrue(shown("Banner A"));
    }

    @Test
    public void rewardedVideoPlayedToItsEndTellsGame1AndNoneLoadedTells2AtOnce() {
        MMAdQueue.add(VIDEO_ID, new MMRewardVideoAd("Video 1", 5));
        start();
        AppActivity.showVideoAd();
        assertEquals("Video 1", dialogTitle());
        // Advancing the looper clock five seconds lets the video run to its end, so closing it
        // reports state 1 rather than 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        clickInDialog("关闭");
        assertEquals(1, gameTold("showVideoFinish", 1));
        assertEquals(0, gameTold("showVideoFinish", 2));

        // The only queued video is used up, so no dialog opens and state 2 is sent at once.
        AppActivity.showVideoAd();
        assertNull(dialogTitle());
        assertEquals(1, gameTold("showVideoFinish", 2));
    }

    @Test
    public void rewardedVideoClosedEarlyTells2AndTheNextVideoStillShows() throws InterruptedException {
        MMAdQueue.add(VIDEO_ID, new MMRewardVideoAd("Video 1", 5));
        MMAdQueue.add(VIDEO_ID, new MMRewardVideoAd("Video 2", 5));
        start();
        AppActivity.showVideoAd();
        clickInDialog("关闭");
        assertEquals(1, gameTold("showVideoFinish", 2));

        // The reload after a close runs off the main thread, so the test polls for the second
        // success log.
        waitUntil(() -> ShadowLog.getLogsForTag("VideoAds").stream()
                .filter(item -> item.msg.startsWith("==== 视频广告资源请求成功 ====")).count() == 2);
        AppActivity.showVideoAd();
        assertEquals("Video 2", dialogTitle());
    }

    @Test
    public void videoInterstitialTellsGameOnCloseThenRefusesFor30Seconds() {
        start();
        // A second ad is queued so that the refusal below comes from the 30-second block, not from
        // a missing ad.
        MMAdQueue.add("YOUR_INTERSTITIAL_VIDEO_AD_ID", new MMFullScreenInterstitialAd("Interstitial 1"));
        MMAdQueue.add("YOUR_INTERSTITIAL_VIDEO_AD_ID", new MMFullScreenInterstitialAd("Interstitial 2"));
        AppActivity.showInterstitialVideoAd();
        idle();
        assertEquals("Interstitial 1", dialogTitle());
        clickInDialog("关闭");
        assertEquals(1, gameTold("playInterstitialVideoFinish", 0));

        AppActivity.showInterstitialVideoAd();
        idle();
        assertNull(dialogTitle());
        assertEquals(1, logged("InterstitialVideoAds", "==== 禁止显示(视频)插屏,(视频)插屏关闭后30秒禁止再次展示 ===="));
    }

    @Test
    public void imageInterstitialTellsGameWhenClosedAndWhenNoneLoads() {
        start();
        MMAdQueue.add("YOUR_INTERSTITIAL_AD_ID", new MMFullScreenInterstitialAd("Image 1"));
        AppActivity.showInterstitialImageAd();
        idle();
        assertEquals("Image 1", dialogTitle());
        assertEquals(0, gameTold("playInterstitialImageFinish", 0));
        clickInDialog("关闭");
        assertEquals(1, gameTold("playInterstitialImageFinish", 0));

        // With nothing queued no dialog opens, yet the finish event is still sent, which makes the
        // count 2.
        AppActivity.showInterstitialImageAd();
        idle();
        assertEquals(2, gameTold("playInterstitialImageFinish", 0));
    }

    @Test
    public void plainNativeShowsItsAdMovedByPosyAndStaysClosedFor30Seconds() {
        MMAdQueue.add(NATIVE_ID, feedAd("Native 1", null));
        start();
        AppActivity.showNativeAd("NativeAdvance", false, 120, "", 0, true);
        assertTrue(shown("Native 1"));
        assertTrue(shown("Native 1 desc"));
        assertTrue(shown("Native 1 go"));
        View container = app.findViewById(R.id.native_ad_container);
        // posy 120 becomes a translationY of 120.
        assertEquals(120f, container.getTranslationY(), 0f);

        container.findViewById(R.id.close_iv).performClick();
        assertFalse(shown("Native 1"));
        AppActivity.showNativeAd("NativeAdvance", false, 120, "", 0, true);
        assertFalse(shown("Native 1"));
    }

    @Test
    public void nativeWithoutAdShowsBottomBannerOnlyWhenAskedTo() {
        start();
        MMAdQueue.add(BANNER_ID, new MMBannerAd("Banner A"));
        AppActivity.showNativeAd("NativeAdvance", false, 0, "", 0, false);
        idle();
        assertFalse(shown("Banner A"));

        AppActivity.showNativeAd("NativeAdvance", false, 0, "", 0, true);
        idle();
        assertTrue(shown("Banner A"));
    }

    @Test
    public void nativeInsertShowsWhileAdsAreBlockedAndTellsGameOnClose() {
        MMAdQueue.add("YOUR_NATIVE_INSERT_AD_ID", feedAd("Insert 1", null));
        start();
        // Set after start. The insert slot shows anyway, and reports showNativeFinish only once
        // closed.
        NativeAdvance.mCanNotShowAd = true;
        AppActivity.showNativeAd("NativeAdvanceInsert", false, 0, "", 0, false);
        assertTrue(shown("Insert 1"));
        assertEquals(0, gameTold("showNativeFinish", 0));

        app.nativeAdvanceInsert.nativeView.findViewById(R.id.close_iv).performClick();
        assertFalse(shown("Insert 1"));
        assertEquals(1, gameTold("showNativeFinish", 0));
    }

    @Test
    public void nativeInsertShowsItsBigImage() throws Exception {
        File png = File.createTempFile("native_ad", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        MMAdQueue.add("YOUR_NATIVE_INSERT_AD_ID", feedAd("Insert 1", "file://" + png.getAbsolutePath()));
        start();
        AppActivity.showNativeAd("NativeAdvanceInsert", false, 0, "", 0, false);
        ImageView image = app.nativeAdvanceInsert.nativeView.findViewById(R.id.img_iv);
        waitUntil(() -> image.getDrawable() != null);
        assertEquals(7, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void nativeShowsAndClicksSendStatisticsOnlyWithStatisticsData() {
        MMAdQueue.add(NATIVE_ID, feedAd("Native 1", null));
        MMAdQueue.add("YOUR_NATIVE_BANNER_AD_ID", feedAd("Banner native", null));
        start();
        AppActivity.showNativeAd("NativeAdvance", false, 0, "ad_getgold", 0, true);
        assertEquals(1, logged("MobclickAgent", "ad_getgold_show {type=获得金币原生-展示}"));
        ((View) onScreen("Native 1").getParent()).performClick();
        assertEquals(1, logged("MobclickAgent", "ad_getgold_click {type=获得金币原生-点击}"));

        // An empty statisticsData sends nothing, so after this show and click the log still holds
        // only the two events above.
        AppActivity.showNativeAd("NativeAdvanceBanner", false, 0, "", 0, true);
        assertTrue(shown("Banner native"));
        ((View) onScreen("Banner native").getParent()).performClick();
        assertEquals(2, ShadowLog.getLogsForTag("MobclickAgent").size());
    }

    @Test
    public void nativeBannersShowTheLayoutOfTheirStyleType() {
        // Both slots load from NATIVE_ID, and init answers their loads in the order onCreate made
        // them, each taking one ad. So Native 1 goes to NativeAdvance and Big banner goes to
        // NativeAdvanceBigBanner.
        MMAdQueue.add(NATIVE_ID, feedAd("Native 1", null));
        MMAdQueue.add(NATIVE_ID, feedAd("Big banner", null));
        MMAdQueue.add("YOUR_NATIVE_BANNER_AD_ID", feedAd("Banner native", null));
        start();
        AppActivity.showNativeAd("NativeAdvanceBanner", false, 0, "", 1, true);
        // styleType 1 shows the second layout in views and hides the first.
        assertEquals(View.VISIBLE, app.nativeAdvanceBanner.views.get(1).getVisibility());
        assertEquals(View.GONE, app.nativeAdvanceBanner.views.get(0).getVisibility());

        AppActivity.showNativeAd("NativeAdvanceBigBanner", false, 0, "", 1, true);
        assertEquals(View.VISIBLE, app.nativeAdvanceBigBanner.views.get(1).getVisibility());
        assertTrue(shown("Big banner"));
    }
}
