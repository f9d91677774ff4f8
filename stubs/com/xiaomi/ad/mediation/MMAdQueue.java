/*
 * Stand-in for the Xiaomi mediation ad SDK, which no registry serves; not the SDK itself.
 * MMAdQueue plays the ad network: it holds the ads queued for each ad unit id and answers loads.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class MMAdQueue {
    private static final Map<String, LinkedList<Object>> ADS = new HashMap<>();

    private MMAdQueue() {
    }

    /**
     * Queues an ad (MMFeedAd, MMBannerAd, MMFullScreenInterstitialAd or MMRewardVideoAd) for an ad unit id;
     * a List of MMBannerAd is one banner answer, which may be empty.
     */
    public static synchronized void add(String adUnitId, Object ad) {
        if (!ADS.containsKey(adUnitId)) {
            ADS.put(adUnitId, new LinkedList<>());
        }
        ADS.get(adUnitId).add(ad);
    }

    /** The next ad queued for the ad unit id, served once; null when none is left. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T poll(String adUnitId) {
        LinkedList<Object> ads = ADS.get(adUnitId);
        return ads == null ? null : (T) ads.poll();
    }

    /** Runs a load's answer on the main thread, after load has returned; none once the activity is gone. */
    public static void answer(final Context context, final Runnable answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                    answer.run();
                }
            }
        });
    }

    /** What a load gets when nothing is queued, as from a network with no fill. */
    public static MMAdError noFill() {
        return new MMAdError(-300, "no ad to fill");
    }
}
