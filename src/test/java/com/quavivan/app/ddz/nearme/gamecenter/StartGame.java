/*
 * A manual runner, not a check. It launches the activity with the deep link given as -Dlink, or
 * with a plain intent when none is given, and prints what Lua would receive. It asserts nothing
 * and passes unless launching throws.
 */
package com.quavivan.app.ddz.nearme.gamecenter;

import android.content.Intent;
import android.net.Uri;

import common.BaseActivity;
import data.PublicDataControl;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as its host does, the link given as -Dlink, and prints what Lua is handed:
 * mvn -q test -Dtest=StartGame -Dlink='com.quavivan.app.ddz.nearme.gamecenter://open?quickRoomid=R&recordid=D'
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        String link = System.getProperty("link");
        Intent intent = link == null ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(AppActivity.class, intent).setup();
        // Link values from the launch intent are held until setPageStart registers a function,
        // then go out through it, as StartTest checks.
        BaseActivity.setPageStart(Cocos2dxLuaJavaBridge.registerLuaFunction(value -> System.out.println("Lua gets " + value)));
        System.out.println("Lua gets device data " + PublicDataControl.getDeviceData());
    }
}
