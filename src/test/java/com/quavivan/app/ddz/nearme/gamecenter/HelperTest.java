/*
 * Tests for Helper's restart and install check, and for the apk download that Helper hands to
 * DownApkServer. The download tests start the service with the intent Helper built. They then move
 * the recorded DownloadManager request through statuses, while the service watches it from its own
 * thread and reports to Lua on the main looper. A finished download reports 100 and a failed one
 * 101. A disabled system downloader makes Helper open the URL with ACTION_VIEW instead of starting
 * the service.
 */
package com.quavivan.app.ddz.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private final List<String> lua = new ArrayList<>();
    private final int func = Cocos2dxLuaJavaBridge.registerLuaFunction(lua::add);
    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void restartLaunchesThePackageAgainAndKillsTheProcess() {
        // The restart is queued, so the main looper is idled before checking that the launch
        // intent clears the back stack and that the process was killed.
        Helper.reStartGame();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void apkVersionTellsWhetherTheOtherAppIsInstalled() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        shadowOf(activity.getPackageManager()).installPackage(other);

        // checkAppInstall records whether the package is installed, and getApkVersion reports it
        // as JJG next to apkVersion 7. Each check must therefore run before its report: installed
        // gives 1, absent gives 0.
        Helper.checkAppInstall("com.other.game", "", 0);
        Helper.getApkVersion(func);
        Helper.checkAppInstall("com.not.installed", "", 0);
        Helper.getApkVersion(func);

        assertEquals(List.of("{\"apkVersion\":7,\"JJG\":1}", "{\"apkVersion\":7,\"JJG\":0}"), lua);
    }

    /** The system downloader, as a device has it. */
    private String installDownloader() {
        PackageInfo downloads = new PackageInfo();
        // Installed and enabled, this package lets downapk take the service path. The disabled
        // case at the end sends it to ACTION_VIEW.
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(activity.getPackageManager()).installPackage(downloads);
        return downloads.packageName;
    }

    private DownApkServer downloadService(Intent intent) {
        // Only create() runs here. Each test calls onStartCommand itself, so it can choose the
        // thread.
        return Robolectric.buildService(DownApkServer.class, intent).create().get();
    }

    /** Starts the service, which returns at once while the download is polled on another thread. */
    private List<String> download(Intent intent, int... statuses) throws Exception {
        DownApkServer service = downloadService(intent);
        DownloadManager dm = (DownloadManager) service.getSystemService(DownloadManager.class);
        // The request count before the service enqueues is taken as the id the next request will
        // get, so id names this download's request.
        int id = shadowOf(dm).getRequestCount();
        // onStartCommand runs on a separate daemon thread and must return within 5 s. If it
        // blocked until the download ended, the join would time out and the assertion would fail.
        // Daemon status keeps a stuck thread from holding up the JVM.
        Thread start = new Thread(() -> service.onStartCommand(intent, 0, 1));
        start.setDaemon(true);
        start.start();
        start.join(5000);
        assertFalse("onStartCommand waits for the download", start.isAlive());
        // The enqueue happens on the service's own thread after onStartCommand returns, so the
        // test waits for the request to appear before changing its status.
        while (shadowOf(dm).getRequestCount() == id) {
            Thread.sleep(5);
        }
        for (int status : statuses) {
            shadowOf(shadowOf(dm).getRequest(id)).setStatus(status);
            // After a RUNNING status, the test waits until the service has queued a report on the
            // main looper. That way a progress message exists before the next status replaces
            // RUNNING.
            while (status == DownloadManager.STATUS_RUNNING && shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            }
        }
        // Idles the main looper until a final code arrives. There is no timeout here, so a
        // download that never ends hangs the test.
        while (!lua.contains("100") && !lua.contains("101")) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return lua;
    }

    @Test
    public void downloadReportsProgressThenTheEnd() throws Exception {
        installDownloader();
        Helper.downapk("http://example.invalid/game.apk", func);
        Intent intent = shadowOf(activity).getNextStartedService();
        // Helper passes the app's own package name as the download title.
        assertEquals(activity.getPackageName(), intent.getBundleExtra("download").getString("title"));

        download(intent, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_SUCCESSFUL);
        // The first report is 0 and the last is 100; the number of values in between depends on
        // timing.
        assertEquals("0", lua.get(0));
        assertEquals("100", lua.get(lua.size() - 1));

        lua.clear();
        // A new function id and a cleared list isolate the second download, so for a failure only
        // 101 may arrive.
        int failing = Cocos2dxLuaJavaBridge.registerLuaFunction(lua::add);
        Helper.downapk("http://example.invalid/game.apk", failing);
        assertEquals(List.of("101"), download(shadowOf(activity).getNextStartedService(), DownloadManager.STATUS_FAILED));
    }

    @Test
    public void downloadRefusesATitleOutsideDownloads() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("downloadUrl", "http://example.invalid/game.apk");
        // A title with a parent-directory step is refused. The service still writes downloadId, as
        // 0, and never enqueues a request.
        bundle.putString("title", "../escape");
        bundle.putInt("callback", func);
        Intent intent = new Intent().putExtra("download", bundle);
        DownApkServer service = downloadService(intent);

        service.onStartCommand(intent, 0, 1);
        SharedPreferences saved = service.getSharedPreferences("downloadApk", 0);
        // The service writes downloadId from another thread, so the test waits for the key before
        // asserting.
        while (!saved.contains("downloadId")) {
            Thread.sleep(5);
        }

        assertEquals(0, saved.getLong("downloadId", -1));
        assertEquals(0, shadowOf(service.getSystemService(DownloadManager.class)).getRequestCount());
    }

    @Test
    public void disabledDownloaderOpensTheUrl() {
        activity.getPackageManager().setApplicationEnabledSetting(installDownloader(),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);

        Helper.downapk("http://example.invalid/game.apk", func);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.invalid/game.apk", opened.getDataString());
        // No service is started when the URL is opened directly.
        assertNull(shadowOf(activity).getNextStartedService());
    }
}
