/* Stand-in for the Xiaomi mediation ad SDK's native (feed) ad (see MMAdQueue); not the SDK itself. */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.List;

public class MMFeedAd {
    private final String title;
    private final String description;
    private final String ctaText;
    private final MMAdImage icon;
    private final List<MMAdImage> imageList = new ArrayList<>();
    private final String brand;
    private final int interactionType;
    private final int patternType;
    private boolean shown = false;

    /** An ad to queue with MMAdQueue.add; iconUrl and brand may be null. */
    public MMFeedAd(String title, String description, String ctaText, String iconUrl, List<String> imageUrls,
                    String brand, int interactionType, int patternType) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
        this.icon = new MMAdImage(iconUrl);
        for (String url : imageUrls) {
            imageList.add(new MMAdImage(url));
        }
        this.brand = brand;
        this.interactionType = interactionType;
        this.patternType = patternType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCTAText() {
        return ctaText;
    }

    public MMAdImage getIcon() {
        return icon;
    }

    public List<MMAdImage> getImageList() {
        return imageList;
    }

    public String getBrand() {
        return brand;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public int getPatternType() {
        return patternType;
    }

    /** Each click view reports onAdClicked when clicked; the ad reports onAdShown once. */
    public void registerView(Context context, ViewGroup container, View closeView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams adLogoParams,
                             final FeedAdInteractionListener listener, Object videoListener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClicked(MMFeedAd.this);
                }
            });
        }
        if (!shown) {
            shown = true;
            listener.onAdShown(this);
        }
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }
}
