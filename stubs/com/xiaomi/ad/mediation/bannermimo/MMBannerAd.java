// Stand-in for the ad mediation SDK: a loaded banner. It shows as a plain placeholder with a close
// control in its container.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MMBannerAd {
    private final ViewGroup container;
    private LinearLayout view;

    public interface AdBannerActionListener {
        void onAdDismissed();

        void onAdClicked();

        void onAdShow();

        void onAdRenderFail(int errorCode, String errorMsg);
    }

    MMBannerAd(ViewGroup container) {
        this.container = container;
    }

    /**
     * This stub draws a local placeholder with its own close button, where the SDK renders a
     * served banner.
     */
    public void show(AdBannerActionListener listener) {
        view = new LinearLayout(container.getContext());
        view.setBackgroundColor(Color.rgb(0xff, 0xe0, 0x82));
        TextView ad = new TextView(container.getContext());
        ad.setText("广告");
        ad.setTextColor(Color.BLACK);
        ad.setGravity(Gravity.CENTER);
        view.addView(ad, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        Button close = new Button(container.getContext());
        close.setText("关闭");
        close.setOnClickListener(v -> {
            destroy();
            listener.onAdDismissed();
        });
        view.addView(close);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null) {
            container.removeView(view);
            view = null;
        }
    }
}
