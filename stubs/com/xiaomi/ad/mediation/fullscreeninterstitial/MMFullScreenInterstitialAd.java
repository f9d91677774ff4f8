/* Stand-in for the Xiaomi mediation ad SDK's full-screen interstitial ad (see MMAdQueue); not the SDK itself. */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdDialog;

public class MMFullScreenInterstitialAd {
    private final String title;
    private FullScreenInterstitialAdInteractionListener listener;

    /** An ad to queue with MMAdQueue.add. */
    public MMFullScreenInterstitialAd(String title) {
        this.title = title;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the ad over the activity; only a listener set before reports anything. */
    public void showAd(Activity activity) {
        MMAdDialog.show(activity, title, new String[]{"关闭"}, new Runnable[]{new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed(MMFullScreenInterstitialAd.this);
                }
            }
        }});
        if (listener != null) {
            listener.onAdShown(this);
        }
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }
}
