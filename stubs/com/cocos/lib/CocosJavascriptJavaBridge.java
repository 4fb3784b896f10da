// Stand-in for the Cocos engine's script bridge: with no engine to run it, the script that would
// reach the game is logged under the tag CocosJS.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    private static final String TAG = "CocosJS";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
