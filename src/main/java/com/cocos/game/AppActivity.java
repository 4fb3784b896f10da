package com.cocos.game;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cocos.lib.CocosActivity;
import com.evnelia.color.pixel.digit.sdk.ADManager;
import com.evnelia.color.pixel.digit.sdk.AdContainerView;
import com.evnelia.color.pixel.digit.sdk.SDKManager;

/**
 * The game screen. Its static methods are the entry points that the game's script calls through
 * the engine's reflection bridge.
 */
public class AppActivity extends CocosActivity {
    public static AppActivity Instance;
    private AdContainerView adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
        SDKManager.login(this);
        ADManager.getInstance().initAD();
        // The banner lies over the game at the bottom; displayTopAd needs FrameLayout.LayoutParams.
        adContainerView = new AdContainerView(this);
        addContentView(adContainerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void onBackPressed() {
        SDKManager.quit(this);
    }

    public static void showVideoAD() {
        ADManager.getInstance().showVideoAD();
    }

    public static void showInterAD() {
        ADManager.getInstance().showInterAD();
    }

    public static void displayTopAd() {
        Instance.runOnUiThread(() -> Instance.adContainerView.displayTopAd());
    }

    public static void closeValidAd() {
        Instance.runOnUiThread(() -> Instance.adContainerView.closeValidAd());
    }
}
