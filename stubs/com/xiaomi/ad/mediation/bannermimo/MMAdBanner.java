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

    /** Answers with the next queued banner, or queued list of banners, to be shown in the config's banner container. */
    @SuppressWarnings("unchecked")
    public void load(final MMAdConfig config, final BannerAdListener listener) {
        MMAdQueue.answer(context, new Runnable() {
            @Override
            public void run() {
                Object queued = MMAdQueue.poll(adUnitId);
                if (queued == null) {
                    listener.onBannerAdLoadError(MMAdQueue.noFill());
                } else {
                    List<MMBannerAd> ads = queued instanceof List ? (List<MMBannerAd>) queued
                            : Collections.singletonList((MMBannerAd) queued);
                    for (MMBannerAd ad : ads) {
                        ad.container = config.getBannerContainer();
                    }
                    listener.onBannerAdLoaded(ads);
                }
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }
}
