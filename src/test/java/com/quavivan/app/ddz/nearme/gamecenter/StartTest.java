/*
 * Launch-level tests: the start work fills shared singletons and window flags, deep links reach
 * Lua, the back key ends the process, and each configuration change flips landscape. Fields such
 * as Helper.mContext and ShareControl.mActivity are static, so every launch overwrites them with
 * the newest activity.
 */
package com.quavivan.app.ddz.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.nearme.game.sdk.GameCenterSDK;
import com.quavivan.app.ddz.nearme.gamecenter.gcloudvoice.GvoiceManager;
import com.quavivan.app.ddz.nearme.gamecenter.wxapi.WXEntryActivity;

import common.BaseActivity;
import common.CommonConstant;
import data.PublicDataControl;
import login.weixin.WeixinControl;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import share.IShare;
import share.ShareControl;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchDoesTheStartWork() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // The newest launch becomes the shared context for the cocos2d-x bridge, for Helper and
        // for sharing.
        assertSame(activity, Cocos2dxActivity.getContext());
        assertSame(activity, Helper.mContext);
        assertSame(activity, ShareControl.mActivity);
        assertNotNull(PublicDataControl.deviceData);
        assertTrue(GvoiceManager.getInstance().isEngineInit());
        assertEquals("YOUR_WX_APP_ID", CommonConstant.WX_APP_ID);
        assertNotNull(WeixinControl.api);
        assertNotNull(GameCenterSDK.getInstance());
        assertNotNull(IShare.bit);
        // The game window keeps the screen on.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    private static Intent link(String query) {
        // The scheme is the package name and the host is open. The query keys quickRoomid and
        // recordid reach Lua as room_ and record_ values.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("com.quavivan.app.ddz.nearme.gamecenter://open?" + query));
    }

    @Test
    public void linksReachLuaOnceEach() {
        List<String> lua = new ArrayList<>();
        ActivityController<AppActivity> controller =
                Robolectric.buildActivity(AppActivity.class, link("quickRoomid=R1&recordid=D1")).setup();

        // The launch link arrives before any function is set, so both of its values are held and
        // delivered when setPageStart runs, room before record. Later links from newIntent go
        // straight through, each once.
        BaseActivity.setPageStart(Cocos2dxLuaJavaBridge.registerLuaFunction(lua::add));
        controller.newIntent(link("recordid=D2"));
        controller.newIntent(link("quickRoomid=R3"));

        assertEquals(List.of("room_R1", "record_D1", "record_D2", "room_R3"), lua);
    }

    @Test
    public void backKeyLeavesThroughTheExitFlow() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // onKeyDown returns true to consume the key. The exit runs once the main looper is idled:
        // the activity finishes and the process is killed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void configurationChangeFlipsLandscape() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

        // Each change to landscape swaps the requested orientation: LANDSCAPE becomes
        // REVERSE_LANDSCAPE, and the second change turns it back.
        controller.configurationChange(landscape);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        controller.configurationChange(landscape);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void weChatAnswerIsHandledThenTheActivityCloses() {
        // An empty intent is enough, because handling it and finishing both happen in onCreate.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();

        assertTrue(activity.isFinishing());
    }
}
