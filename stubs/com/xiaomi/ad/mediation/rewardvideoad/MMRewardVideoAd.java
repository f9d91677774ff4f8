/* Stand-in for the Xiaomi mediation ad SDK's rewarded video ad (see MMAdQueue); not the SDK itself. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdDialog;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private final String title;
    private final int seconds;
    MMAdReward reward;
    private RewardVideoAdInteractionListener listener;

    /** An ad to queue with MMAdQueue.add, whose video plays for the given seconds. */
    public MMRewardVideoAd(String title, int seconds) {
        this.title = title;
        this.seconds = seconds;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays the video over the activity; once it has played to its end, the reward is given. */
    public void showAd(Activity activity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                listener.onAdReward(MMRewardVideoAd.this, reward);
                listener.onAdVideoComplete(MMRewardVideoAd.this);
            }
        };
        MMAdDialog.show(activity, title, new String[]{"关闭", "跳过"}, new Runnable[]{new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(end);
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(end);
                listener.onAdVideoSkipped(MMRewardVideoAd.this);
            }
        }});
        handler.postDelayed(end, seconds * 1000L);
        listener.onAdShown(this);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);
    }
}
