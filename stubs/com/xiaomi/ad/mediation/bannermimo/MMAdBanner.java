/* Stand-in for the Xiaomi mediation ad SDK's banner loader (see MMAdQueue); not the SDK itself. */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdQueue;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    private final Context context;
    private final String adUnitId;

    public MMAdBanner(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
    }

    /** Answers with the next queued banner, to be shown in the config's banner container. */
    public void load(final MMAdConfig config, final BannerAdListener listener) {
        MMAdQueue.answer(context, new Runnable() {
            @Override
            public void run() {
                MMBannerAd ad = MMAdQueue.poll(adUnitId);
                if (ad == null) {
                    listener.onBannerAdLoadError(MMAdQueue.noFill());
                } else {
                    ad.container = config.getBannerContainer();
                    listener.onBannerAdLoaded(Collections.singletonList(ad));
                }
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }
}
