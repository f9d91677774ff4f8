/* Stand-in for the Xiaomi mediation ad SDK's native (feed) ad loader (see MMAdQueue); not the SDK itself. */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdQueue;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed {
    private final Context context;
    private final String adUnitId;

    public MMAdFeed(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
    }

    /** Answers with up to config.adCount queued ads, or with an error when none is queued. */
    public void load(final MMAdConfig config, final FeedAdListener listener) {
        MMAdQueue.answer(context, new Runnable() {
            @Override
            public void run() {
                List<MMFeedAd> ads = new ArrayList<>();
                MMFeedAd ad;
                while (ads.size() < config.adCount && (ad = MMAdQueue.poll(adUnitId)) != null) {
                    ads.add(ad);
                }
                if (ads.isEmpty()) {
                    listener.onFeedAdLoadError(MMAdQueue.noFill());
                } else {
                    listener.onFeedAdLoaded(ads);
                }
            }
        });
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> list);

        void onFeedAdLoadError(MMAdError error);
    }
}
