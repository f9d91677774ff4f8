/* Stand-in for the Xiaomi mediation ad SDK's rewarded video loader (see MMAdQueue); not the SDK itself. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdQueue;

public class MMAdRewardVideo {
    private final Context context;
    private final String adUnitId;

    public MMAdRewardVideo(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
    }

    /** May be called from any thread; answers on the main thread with the reward that the config names. */
    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        MMAdQueue.answer(context, new Runnable() {
            @Override
            public void run() {
                MMRewardVideoAd ad = MMAdQueue.poll(adUnitId);
                if (ad == null) {
                    listener.onRewardVideoAdLoadError(MMAdQueue.noFill());
                } else {
                    ad.reward = new MMAdReward(config.rewardName, config.rewardCount);
                    listener.onRewardVideoAdLoaded(ad);
                }
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
