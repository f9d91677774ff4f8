/* Part of the stand-in for the Xiaomi mediation ad SDK (see MMAdQueue): how it shows a full-screen ad. */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MMAdDialog {
    private MMAdDialog() {
    }

    /** Shows the ad's title over the activity, with a button for each label; a button closes the ad, then runs its action. */
    public static void show(Activity activity, String title, String[] labels, final Runnable[] actions) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        layout.addView(titleView);
        for (int i = 0; i < labels.length; i++) {
            final Runnable action = actions[i];
            Button button = new Button(activity);
            button.setText(labels[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    action.run();
                }
            });
            layout.addView(button);
        }
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
    }
}
