package com.quavivan.app.ddz.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.nearme.game.sdk.GameCenterSDK;
import com.quavivan.app.ddz.nearme.gamecenter.gcloudvoice.GvoiceManager;

import common.CommonConstant;
import data.PublicDataControl;
import login.weixin.WeixinControl;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import share.IShare;
import share.ShareControl;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchDoesTheStartWork() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(activity, Cocos2dxActivity.getContext());
        assertSame(activity, Helper.mContext);
        assertSame(activity, ShareControl.mActivity);
        assertNotNull(PublicDataControl.deviceData);
        assertTrue(GvoiceManager.getInstance().isEngineInit());
        assertEquals("YOUR_WX_APP_ID", CommonConstant.WX_APP_ID);
        assertNotNull(WeixinControl.api);
        assertNotNull(GameCenterSDK.getInstance());
        assertNotNull(IShare.bit);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
