// Stand-in for the MiMo ad SDK: a location the app may hand to it.
package com.miui.zeus.mimo.sdk;

public class MimoLocation {
}
