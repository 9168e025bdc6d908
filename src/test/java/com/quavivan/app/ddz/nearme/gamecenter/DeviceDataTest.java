/*
 * Tests for the device data gathered at launch and for the helpers that read manifest meta-data,
 * battery, network and telephony state. Each test launches the activity first, so
 * PublicDataControl and InfoUtil are set up against Robolectric's shadowed system services. Values
 * are then read back from their static state or computed on demand.
 */
package com.quavivan.app.ddz.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import data.PublicDataControl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import utils.InfoUtil;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataTest {

    /**
     * Launching runs the start work that fills PublicDataControl. A second launch in the same test
     * must reuse the stored device id, not make a new one.
     */
    private static AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void deviceDataKeepsItsIdAcrossStarts() throws Exception {
        launch();
        JSONObject data = new JSONObject(PublicDataControl.getDeviceData());
        launch();

        // The id is 32 lower-case hex characters. It must be the same after the second launch, so
        // it survives a restart.
        assertTrue(data.getString("deviceid").matches("[0-9a-f]{32}"));
        assertEquals(data.getString("deviceid"), new JSONObject(PublicDataControl.getDeviceData()).getString("deviceid"));
        assertEquals(Build.MODEL, data.getString("model"));
        assertEquals("1.0", data.getString("version"));
        assertEquals(1, data.getInt("pfid"));
        assertEquals(1, data.getInt("game_type"));
        assertEquals(1, data.getInt("channel"));
        assertTrue(PublicDataControl.SCREEN_WIDTH > 0 && PublicDataControl.SCREEN_HEIGHT > 0);
    }

    @Test
    public void metaDataGivesItsValueTheDefaultOrAnError() {
        AppActivity activity = launch();

        // The three-argument form returns the default for an absent key, while the two-argument
        // form throws instead.
        assertEquals("YOUR_APP_SECRET", PublicDataControl.getMetaDataValue(activity, "app_secret", "none"));
        assertEquals("none", PublicDataControl.getMetaDataValue(activity, "absent", "none"));
        assertThrows(RuntimeException.class, () -> PublicDataControl.getMetaDataValue(activity, "absent"));
    }

    @Test
    public void batteryFollowsTheSystemBroadcast() {
        AppActivity activity = launch();

        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
        // Receivers run on the main looper, so it is idled before the level is read. A level of 30
        // out of 200 gives 0.15.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0.15f, PublicDataControl.getBatteryLevel(), 0.0001f);
    }

    @Test
    public void networkTypeAndOperator() {
        AppActivity activity = launch();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);

        // Only the active network's type and subtype matter. Wi-Fi gives WIFI, mobile UMTS and
        // HSPA give 3G, 1xRTT gives 2G, and no active network at all gives OTHER.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", InfoUtil.getNetwork());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
        assertEquals("3G", InfoUtil.getNetwork());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, true, NetworkInfo.State.CONNECTED));
        assertEquals("3G", InfoUtil.getNetwork());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_1xRTT, true, NetworkInfo.State.CONNECTED));
        assertEquals("2G", InfoUtil.getNetwork());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("OTHER", InfoUtil.getNetwork());

        // getPhoneType reads the SIM operator code and getPhoneNumber the line-1 number, both from
        // TelephonyManager.
        shadowOf(telephony).setSimOperator("46001");
        assertEquals(InfoUtil.SERVER_UNICOM, InfoUtil.getPhoneType(activity));
        shadowOf(telephony).setLine1Number("13800000000");
        assertEquals("13800000000", InfoUtil.getPhoneNumber(activity));
        // The date has a four-digit year and one- or two-digit month, day, hour and minute, with
        // no seconds.
        assertTrue(InfoUtil.getDate().matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}"));
    }
}
