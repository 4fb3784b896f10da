// Stand-in for the ad mediation SDK: a loaded reward video. A plain dialog stands for the video;
// 跳过 skips it, 领取奖励 watches it to the end.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private final MMAdConfig config;
    private RewardVideoAdInteractionListener listener;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }

    MMRewardVideoAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("激励视频")
                .setMessage(config.rewardCount + " × " + config.rewardName)
                .setCancelable(false)
                .setNegativeButton("跳过", (dialog, which) -> {
                    listener.onAdVideoSkipped(this);
                    listener.onAdClosed(this);
                })
                .setPositiveButton("领取奖励", (dialog, which) -> {
                    listener.onAdVideoComplete(this);
                    listener.onAdReward(this, new MMAdReward());
                    listener.onAdClosed(this);
                })
                .show();
        listener.onAdShown(this);
    }
}
