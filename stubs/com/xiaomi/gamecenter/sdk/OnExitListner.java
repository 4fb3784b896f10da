// Stand-in for the game-center SDK: how the exit screen ends.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
