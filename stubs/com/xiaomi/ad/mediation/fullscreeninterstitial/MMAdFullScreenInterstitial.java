/* Stand-in for the Xiaomi mediation ad SDK's full-screen interstitial loader (see MMAdQueue); not the SDK itself. */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdQueue;

public class MMAdFullScreenInterstitial {
    private final Context context;
    private final String adUnitId;

    public MMAdFullScreenInterstitial(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        MMAdQueue.answer(context, new Runnable() {
            @Override
            public void run() {
                MMFullScreenInterstitialAd ad = MMAdQueue.poll(adUnitId);
                if (ad == null) {
                    listener.onFullScreenInterstitialAdLoadError(MMAdQueue.noFill());
                } else {
                    listener.onFullScreenInterstitialAdLoaded(ad);
                }
            }
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }
}
