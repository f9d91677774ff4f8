/* Stand-in for the Xiaomi mediation ad SDK's banner ad (see MMAdQueue); not the SDK itself. */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MMBannerAd {
    private final String title;
    ViewGroup container;
    private View view;

    /** An ad to queue with MMAdQueue.add. */
    public MMBannerAd(String title) {
        this.title = title;
    }

    /** Puts the ad, its title and a close mark, into the banner container. */
    public void show(final AdBannerActionListener listener) {
        if (container == null) {
            listener.onAdRenderFail(-1, "no banner container");
            return;
        }
        Context context = container.getContext();
        LinearLayout layout = new LinearLayout(context);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        layout.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView closeView = new TextView(context);
        closeView.setText("×");
        layout.addView(closeView);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
                listener.onAdDismissed();
            }
        });
        container.removeAllViews();
        container.addView(layout);
        view = layout;
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }
}
