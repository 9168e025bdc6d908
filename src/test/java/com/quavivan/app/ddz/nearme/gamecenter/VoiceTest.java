/*
 * Drives the voice engine through login, recording, upload and online playback the way Lua does.
 * Each step reports to a function that prefixes values with its own name. Results arrive only
 * while the main looper advances, so waitForTheEngine moves it 500 ms forward after each step.
 */
package com.quavivan.app.ddz.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavivan.app.ddz.nearme.gamecenter.gcloudvoice.IGvoiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    private final List<String> lua = new ArrayList<>();

    private int luaFunction(String name) {
        // Each value is stored as name:value, so one list shows which callback fired with what.
        return Cocos2dxLuaJavaBridge.registerLuaFunction(value -> lua.add(name + ":" + value));
    }

    private static void waitForTheEngine() {
        // At the 100 ms poll period this covers about five polls of the engine.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void refusedLoginThenRecordUploadAndPlay() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // With an empty second argument, the login is refused and reports 0.
        IGvoiceManager.login("player", "", "key", luaFunction("refused"));

        // the next start inits the engine again
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        IGvoiceManager.login("player", "app", "key", luaFunction("login"));
        IGvoiceManager.startAudioRecord(luaFunction("record"));
        IGvoiceManager.stopAudioRecord(true, luaFunction("upload"));
        // While the activity is paused the upload result is not delivered, so only the two login
        // results are seen.
        controller.pause();
        waitForTheEngine();
        assertEquals(List.of("refused:0", "login:1"), lua);

        controller.resume();
        waitForTheEngine();
        assertEquals(3, lua.size());
        // The upload reports the file id, which is used below to play the recording.
        String fileId = lua.get(2).substring("upload:".length());
        assertTrue(lua.get(2).startsWith("upload:") && !fileId.isEmpty());

        IGvoiceManager.startOnlineAudioPlay(fileId, luaFunction("start"), luaFunction("finish"));
        waitForTheEngine();
        // Starting playback reports an empty value, and finishing reports 1.
        assertEquals(List.of("start:", "finish:1"), lua.subList(3, lua.size()));

        IGvoiceManager.startOnlineAudioPlay("unknown", luaFunction("start"), luaFunction("finish"));
        waitForTheEngine();
        // An unknown file id reports neither start nor finish, so the list does not grow.
        assertEquals(5, lua.size());
    }
}
