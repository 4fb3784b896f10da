// Stand-in for the MiMo ad SDK: what the app lets the SDK read.
package com.miui.zeus.mimo.sdk;

public interface MimoCustomController {
    boolean isCanUseLocation();

    MimoLocation getMimoLocation();

    boolean isCanUseWifiState();

    boolean alist();
}
