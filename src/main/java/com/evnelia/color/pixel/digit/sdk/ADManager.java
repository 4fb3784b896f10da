package com.evnelia.color.pixel.digit.sdk;

import android.os.Handler;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.evnelia.color.pixel.digit.App;
import com.evnelia.color.pixel.digit.ui.activity.SplashActivity;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.concurrent.TimeUnit;

/**
 * Keeps at most one preloaded ad of each kind (reward video and interstitial). Failed loads are
 * retried on a separate handler per kind, with growing delays.
 */
public class ADManager {
    private static ADManager INSTANCE;
    private MMAdRewardVideo mAdRewardVideo;
    private MMAdFullScreenInterstitial mAdFullScreenInterstitial;

    private MMRewardVideoAd videoAD;
    private long lastInterTime = 0;

    private Handler mInterHandler = new Handler();
    private Handler mVideoHandler = new Handler();


    private ADManager() {
        mAdRewardVideo = new MMAdRewardVideo(App.getApp(), "YOUR_REWARD_VIDEO_AD_ID");
        mAdFullScreenInterstitial = new MMAdFullScreenInterstitial(App.getApp(), "YOUR_INTERSTITIAL_AD_ID");
    }

    /**
     * Creates the single instance on first use. Both loaders are built with the application
     * context, not with an activity.
     */
    public static ADManager getInstance() {
        if (INSTANCE == null) INSTANCE = new ADManager();

        return INSTANCE;
    }

    /**
     * The loaders are created before the first load. Both kinds are then preloaded without being
     * shown.
     */
    public void initAD() {
        mAdRewardVideo.onCreate();
        mAdFullScreenInterstitial.onCreate();

        loadInterAd(false);
        loadVideoAD(false);
    }

    private int interRetryAttempt = 0;
    private void loadInterAd(boolean loadAndShow) {
        // Drops any pending retry, so a direct load and a backoff retry never run as two parallel
        // chains.
        mInterHandler.removeCallbacksAndMessages(null);

        MMAdFullScreenInterstitial.FullScreenInterstitialAdListener interstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                interAD = ad;
                // A load started by showInterAD shows the ad as soon as it arrives. The 120000 ms
                // interval check still applies at that point.
                if (loadAndShow) showInterAD();
                interRetryAttempt = 0;
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                // Attempt 1 waits 2000 ms and attempt 3 waits 8000 ms. From attempt 6 on, every
                // retry waits 64000 ms. The counter resets only after a successful load.
                interRetryAttempt++;
                // Exponential backoff delay, capped at 64 seconds
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, interRetryAttempt)));
                mInterHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInterAd(false);
                    }
                }, delayMillis);
            }
        };

        // 创建配置信息对象
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
        // AppActivity.Instance must already be set here, because the ad is shown over that
        // activity.
        adConfig.setInsertActivity(AppActivity.Instance);

        mAdFullScreenInterstitial.load(adConfig, interstitialAdListener);
    }

    private MMFullScreenInterstitialAd interAD = null;
    private int interAdInterval = 120000;
    /**
     * Shows at most one interstitial per 120000 ms, counted from when the previous one was closed.
     * lastInterTime starts at 0, so the first call is never blocked.
     */
    public void showInterAD() {
        if (System.currentTimeMillis() - lastInterTime < interAdInterval) {
            return;
        }


        AppActivity.Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interAD != null) {
                    // The field is cleared before showing, so the same ad object is never shown
                    // twice. The next ad is preloaded right after.
                    MMFullScreenInterstitialAd ad = interAD;
                    interAD = null;

                    ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                        @Override
                        public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                        }

                        @Override
                        public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                        }

                        @Override
                        public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            lastInterTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                        }

                        @Override
                        public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                        }

                        @Override
                        public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {

                        }
                    });

                    ad.showAd(AppActivity.Instance);
                    loadInterAd(false);
                } else {
                    // No ad is cached, so load one and show it on arrival. Retries after a failed
                    // load only preload and never show.
                    loadInterAd(true);
                }
            }
        });
    }

    private int rewardVideoRetryAttempt = 0;
    private void loadVideoAD(boolean loadAndShow) {
        mVideoHandler.removeCallbacksAndMessages(null);

        MMAdRewardVideo.RewardVideoAdListener rewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                videoAD = ad;
                // A load started by showVideoAD plays the video as soon as it arrives.
                if (loadAndShow) showVideoAD();
                rewardVideoRetryAttempt = 0;
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                rewardVideoRetryAttempt++;
                // Exponential backoff delay, capped at 64 seconds
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, rewardVideoRetryAttempt)));
                mVideoHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideoAD(false);
                    }
                }, delayMillis);
                // Only a load requested by showVideoAD reports failure to the script, so the game
                // is not left waiting. Background preloads stay silent and just retry.
                if (loadAndShow && AppActivity.Instance != null) {
                    CocosHelper.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            CocosJavascriptJavaBridge.evalString("if(window.videoErrorCallback) {window.videoErrorCallback();}");
                        }
                    });
                }
            }
        };

        // 创建配置信息对象
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 1;
        adConfig.rewardName = "解锁";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(AppActivity.Instance);

        // 加载激励视频广告
        mAdRewardVideo.load(adConfig, rewardVideoAdListener);
    }

    /**
     * Plays the cached video, or loads one and plays it on arrival. AppActivity.Instance must be
     * set.
     */
    public void showVideoAD() {
        AppActivity.Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoAD != null) {
                    MMRewardVideoAd ad = videoAD;
                    videoAD = null;
                    playVideoAD(ad);
                } else {
                    loadVideoAD(true);
                }
            }
        });
    }

    /**
     * The result reaches the script through window.videoEndCallback: true on reward, false on
     * skip. The callback is cleared after one call, so only the first of the two reaches the game.
     */
    private void playVideoAD(MMRewardVideoAd ad) {
        ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {

            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {

            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {

            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                if (AppActivity.Instance != null) {
                    CocosHelper.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            CocosJavascriptJavaBridge.evalString("if(window.videoEndCallback) {window.videoEndCallback(false); window.videoEndCallback=null;}");
                        }
                    });
                }
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {

            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                if (AppActivity.Instance != null) {
                    CocosHelper.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            CocosJavascriptJavaBridge.evalString("if(window.videoEndCallback) {window.videoEndCallback(true); window.videoEndCallback=null;}");
                        }
                    });
                }

            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                if (AppActivity.Instance != null) {
                    CocosHelper.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            CocosJavascriptJavaBridge.evalString("if(window.videoErrorCallback) {window.videoErrorCallback();}");
                        }
                    });
                }
            }
        });
        ad.showAd(AppActivity.Instance);
        // The replacement video is preloaded as soon as this one starts showing.
        loadVideoAD(false);
    }

    /**
     * No splash ad is loaded; the app goes straight to the next activity.
     */
    public void showSplashAD(SplashActivity activity) {
        activity.toNextActivity();

    }

    public void destroySplash() {
    }

    /**
     * Fixed value, not measured from the banner view.
     */
    public static int getBannerHeight() {
        return 180;
    }
}
