package com.evnelia.color.pixel.digit.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evnelia.color.pixel.digit.utils.DensityUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

/**
 * Bottom banner that reloads itself: 20 s after a load or render failure, and 30 s after the user
 * dismisses it.
 */
public class AdContainerView extends RelativeLayout {

    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd = null;
    private long lastCloseTime = 0;

    public AdContainerView(Context context) {
        super(context);
        init();
    }

    public AdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            displayTopAd();
        }
    };

    private void init() {
    }

    /**
     * Within 30 s of a dismissal, this schedules a reload for the remaining time instead of
     * loading now. For example, a dismissal 12000 ms ago gives a delay of 18000 ms. Any reload
     * already queued is cancelled first, so only one is pending.
     */
    public void displayTopAd() {
        if (System.currentTimeMillis() - lastCloseTime < 30000) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, 30000-System.currentTimeMillis() + lastCloseTime);
            return;
        }

        this.removeAllViews();

        this.setVisibility(VISIBLE);

        if (mAdBanner == null) {
            mAdBanner = new MMAdBanner(getContext(), "YOUR_BANNER_AD_ID");
            mAdBanner.onCreate();
        }

        // 创建配置信息对象
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 60;

        // The parent must give this view FrameLayout.LayoutParams, or the cast throws. The banner
        // is set to full width, 60 dp high, at the bottom.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dp2px(getContext(),60);
        setLayoutParams(params);
        adConfig.setBannerContainer(this);

        // getContext() must be an Activity here, or the cast throws.
        adConfig.setBannerActivity((Activity) getContext());

        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError adError) {
                if (mHandler != null) mHandler.sendEmptyMessageDelayed(0, 20000);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                // A null or empty list schedules no retry, so the banner stays empty until
                // displayTopAd is called again.
                if (ads != null && ads.size() > 0) {
                    if (mBannerAd != null) mBannerAd.destroy();
                    mBannerAd = ads.get(0);

                    mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                        @Override
                        public void onAdDismissed() {
                            lastCloseTime = System.currentTimeMillis();
                            if (mHandler != null) mHandler.sendEmptyMessageDelayed(0, 30000);
                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdRenderFail(int errorCode, String errorMsg) {
                            if (mHandler != null) mHandler.sendEmptyMessageDelayed(0, 20000);
                        }
                    });
                }
            }
        });
    }

    /**
     * Hides and empties the view and cancels any queued reload. mAdBanner is kept and reused by
     * the next displayTopAd.
     */
    public void closeValidAd() {
        this.setVisibility(GONE);
        removeAllViews();

        mHandler.removeCallbacksAndMessages(null);

        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }
}
