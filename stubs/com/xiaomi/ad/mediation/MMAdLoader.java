// Stand-in for the ad mediation SDK: what its three loaders share. With no ad server here, a load
// fails when the device has no active network and otherwise brings one ad.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class MMAdLoader {
    private static final int ERROR_NO_NETWORK = -300;
    private final Context context;

    protected MMAdLoader(Context context) {
        this.context = context;
    }

    public void onCreate() {
    }

    /**
     * Answers on the main looper: loaded when a network is active, else failed with an error.
     */
    protected void answer(Runnable loaded, Consumer<MMAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                loaded.run();
            } else {
                failed.accept(new MMAdError(ERROR_NO_NETWORK, "no active network"));
            }
        });
    }
}
