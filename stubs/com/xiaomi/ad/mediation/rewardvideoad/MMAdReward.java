/* Stand-in for the Xiaomi mediation ad SDK's reward (see MMAdQueue); not the SDK itself. */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public final String name;
    public final int count;

    MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
