/* Stand-in for the Xiaomi mediation ad SDK's ad image (see MMAdQueue); not the SDK itself. */
package com.xiaomi.ad.mediation;

public class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
