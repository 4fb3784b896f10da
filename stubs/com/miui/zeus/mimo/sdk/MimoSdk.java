// Stand-in for the MiMo ad SDK's start (not served): nothing is to be set up here, so it reports
// success.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {

    public interface InitCallback {
        void success();

        void fail(int errorCode, String message);
    }

    public static void init(Context context, MimoCustomController controller, InitCallback callback) {
        callback.success();
    }
}
