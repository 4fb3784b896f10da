package com.evnelia.color.pixel.digit.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;

import com.evnelia.color.pixel.digit.R;
import com.miui.zeus.mimo.sdk.MimoCustomController;
import com.miui.zeus.mimo.sdk.MimoLocation;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * Static hooks into the game-center and ad SDKs. Every capability query here returns false, and
 * several hooks do nothing.
 */
public class SDKManager {

    public static void initSDK(Application application) {
        MiCommplatform.getInstance().onUserAgreed(application);

        MiMoNewSdk.init(application, "YOUR_MIMO_APP_ID", application.getResources().getString(R.string.app_name),
                new MIMOAdSdkConfig.Builder().setDebug(false).build(),
                new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailed(int i) {
                    }
                });

        // Location is never offered to the SDK (false and null), while Wi-Fi state may be read.
        MimoSdk.init(application, new MimoCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public MimoLocation getMimoLocation() {
                return null;
            }

            @Override
            public boolean isCanUseWifiState() {
                return true;
            }

            @Override
            public boolean alist() {
                return false;
            }
        }, new MimoSdk.InitCallback() {
            @Override
            public void success() {

            }

            @Override
            public void fail(int errorCode, String message) {

            }
        });
    }

    public static void login(Activity activity, boolean validate, View.OnClickListener loginListener, View.OnClickListener loginOutListener) {
        // Code 0 reaches loginListener, any other loginOutListener; a null listener is skipped.
        MiCommplatform.getInstance().miLogin(activity, (code, info) -> {
            View.OnClickListener listener = code == 0 ? loginListener : loginOutListener;
            if (listener != null) listener.onClick(null);
        });
    }

    public static void login(Activity activity) {
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo info) {
                // Only codes other than 0 and -18006 show the blocking dialog. A cancel simply
                // returns, with no retry.
                switch (code) {
                    case 0:
                        info.getUid();
                        info.getSessionId();
                        break;
                    case -18006:
                        // Login cancelled by the user
                        break;
                    default:
                        loginFailed(activity);
                        break;
                }
            }
        });
    }

    private static void loginFailed(Activity activity) {
        // Posted to the decor view so the dialog is built on the UI thread, whatever thread the
        // callback runs on.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // The dialog cannot be cancelled, so the player must choose. "Log in" repeats this
                // flow and shows the dialog again on another failure. "Exit" finishes the activity
                // and kills the process.
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage("登录后才能继续游玩。")
                        .setCancelable(false)
                        .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                login(activity);
                            }
                        })
                        .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                activity.finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }).create().show();
            }
        });
    }

    public static boolean needLogout() {
        return false;
    }

    public static void logout() {

    }

    public static void quit(Activity activity) {
        // Any exit code other than 10001 leaves the game running.
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // 10001: the user confirmed leaving the game
                if(code == 10001){
                    activity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }


    public static void init(Activity activity) {

    }

    public static boolean isSupportSelfQuitDialog() {
        return false;
    }

    public static boolean isSupportEditNickname() {
        return false;
    }

    public static void showFloatWindow(Activity activity) {

    }

    public static void hideFloatWindow(Activity activity) {

    }

    public static boolean isSupportLeisureSubject() {
        return false;
    }

    public static void jumpLeisureSubject() {

    }


}
