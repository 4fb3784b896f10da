// Stand-in for the ad mediation SDK: a loaded interstitial, shown as a plain dialog that 关闭
// closes.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.AlertDialog;

public class MMFullScreenInterstitialAd {
    private FullScreenInterstitialAdInteractionListener listener;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }

    MMFullScreenInterstitialAd() {
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub shows a plain non-cancelable dialog instead of the SDK's full-screen ad.
     */
    public void showAd(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("插屏广告")
                .setCancelable(false)
                .setPositiveButton("关闭", (dialog, which) -> listener.onAdClosed(this))
                .show();
        listener.onAdShown(this);
    }
}
