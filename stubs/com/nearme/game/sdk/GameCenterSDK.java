/*
 * Stand-in for the OPPO game center SDK, which is not served: there is no game center here. The
 * exit dialog answers as a player who confirms.
 */
package com.nearme.game.sdk;

import android.content.Context;

import com.nearme.game.sdk.callback.GameExitCallback;

public class GameCenterSDK {
    private static GameCenterSDK instance;

    public static void init(String appSecret, Context context) {
        instance = new GameCenterSDK();
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    public void onExit(Context context, GameExitCallback callback) {
        callback.exitGame();
    }
}
