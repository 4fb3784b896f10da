/*
 * Shows a short toast through the application context, so App.onCreate must have run first.
 */
package com.evnelia.color.pixel.digit.utils;

import android.widget.Toast;

import com.evnelia.color.pixel.digit.App;

public class ToastUtils {

    public static void showShortToast(int resId) {
        Toast.makeText(App.getApp(), resId, Toast.LENGTH_SHORT).show();
    }
}
