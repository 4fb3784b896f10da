// Stand-in for the game-center SDK (a sign-in service, not served and not rebuilt): plain dialogs
// stand for its login and exit screens.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.UUID;

public class MiCommplatform {
    private static final int LOGIN_SUCCESS = 0;
    private static final int LOGIN_CANCEL = -18006;
    private static final int LOGIN_FAILED = -102;
    private static final int EXIT_CONFIRM = 10001;
    private static final int EXIT_CANCEL = 10000;
    private static MiCommplatform instance;

    public static MiCommplatform getInstance() {
        if (instance == null) instance = new MiCommplatform();
        return instance;
    }

    public void onUserAgreed(Context context) {
    }

    /**
     * With no active network the login fails at once; else 登录 signs in with a new session and
     * 取消 cancels.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.finishLoginProcess(LOGIN_FAILED, null);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("游戏中心登录")
                .setCancelable(false)
                .setPositiveButton("登录", (dialog, which) -> listener.finishLoginProcess(LOGIN_SUCCESS,
                        new MiAccountInfo(String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())),
                                UUID.randomUUID().toString())))
                .setNegativeButton("取消", (dialog, which) -> listener.finishLoginProcess(LOGIN_CANCEL, null))
                .show();
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏？")
                .setPositiveButton("退出", (dialog, which) -> listener.onExit(EXIT_CONFIRM))
                .setNegativeButton("取消", (dialog, which) -> listener.onExit(EXIT_CANCEL))
                .show();
    }
}
