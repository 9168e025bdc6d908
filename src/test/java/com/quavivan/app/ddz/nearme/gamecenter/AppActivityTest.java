/*
 * Robolectric tests that call the game activity's static entry points the way Lua does. They check
 * what comes back: strings sent to a registered Lua function, toasts, and a saved photo. Each test
 * launches a fresh activity and registers lua::add as one function id, so lua holds every call in
 * order. The photo tests share pickPhoto. It stages a real PNG behind the Gallery provider,
 * answers the activity's pick request and runs the main looper, so the whole result has been
 * handled before the assertions run.
 */
package com.quavivan.app.ddz.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final List<String> lua = new ArrayList<>();
    /**
     * Every string the activity sends to this id is appended to lua. Assertions therefore compare
     * whole call sequences, including how many times the function fired.
     */
    private final int func = Cocos2dxLuaJavaBridge.registerLuaFunction(lua::add);
    private AppActivity activity;

    @Before
    public void launch() {
        // setup() runs create, start and resume, so the start work has finished before any test
        // body runs.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Plays the gallery: answers every query with one row whose DATA is the picture's path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric builds the provider, not the test. pickPhoto sets the path
         * before registering the provider.
         */
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[] {picture});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Lua asks for a photo and the gallery answers with one. */
    private void pickPhoto() throws Exception {
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8x8 bitmap is enough for a decodable image; the quality argument has no effect on
            // PNG.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.picture = picture.getPath();
        // Registers the provider under the authority gallery, which the result uri below resolves
        // to.
        Robolectric.setupContentProvider(Gallery.class, "gallery");

        AppActivity.callAlbum(func);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick must be started for a result with request code 1; receiveResult then replays
        // that exact request with the chosen uri.
        assertEquals(1, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));
        // Runs anything queued on the main looper, so the result has been fully handled before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedPhotoIsSavedAndItsPathGoesToLuaOnce() throws Exception {
        // Granted before the pick because saving depends on this permission; the denied case below
        // shows the other branch.
        shadowOf(activity.getApplication()).grantPermissions(WRITE);

        pickPhoto();
        // A later getImgFinish must not reach Lua again: the list still holds exactly one path
        // after it.
        activity.getImgFinish("again");

        File saved = new File(activity.getExternalCacheDir(), "save_img.jpg");
        assertEquals(List.of(saved.getAbsolutePath()), lua);
        assertTrue(saved.length() > 0);
    }

    @Test
    public void photoThatCannotBeSavedGivesLuaAnEmptyPath() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // A directory at the target file name makes writing save_img.jpg fail. The failure must
        // still call Lua, with an empty string.
        new File(activity.getExternalCacheDir(), "save_img.jpg").mkdirs();

        pickPhoto();

        assertEquals(List.of(""), lua);
    }

    @Test
    public void pickedPhotoWithoutStoragePermissionShowsTheToast() throws Exception {
        // With the permission denied the photo is not saved, and this exact toast text is shown
        // instead.
        shadowOf(activity.getApplication()).denyPermissions(WRITE);

        pickPhoto();

        assertEquals("没有存储权限,请在应用管理中开启存储权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packageNameAndVersionCodeReachLua() {
        // Both answers go to the same function, so the order is the package name, then the
        // versionCode as a string.
        AppActivity.getApkPackage(func);
        AppActivity.getApkVersion(func);

        assertEquals(List.of("com.quavivan.app.ddz.nearme.gamecenter", "1"), lua);
    }

    @Test
    public void rewardedVideoRewardsLuaOnce() {
        AppActivity.playAdvertisement("ad-1", func);
        // showAd completes the rewarded video; the reward reaches Lua as "1", exactly once.
        AppActivity.mRewardVideoAD.showAd();

        assertEquals(List.of("1"), lua);
    }

    @Test
    public void adThatFailsToLoadShowsTheToastAndCallsNothing() {
        // An empty ad id makes loading fail. A toast is shown and the callback is never invoked,
        // so lua stays empty.
        AppActivity.playAdvertisement("", func);

        assertEquals("视频加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), lua);
    }

    @Test
    public void messageShowsAsAToast() {
        // The text is shown exactly as passed, with nothing added.
        AppActivity.showWarMessage("房间已满");

        assertEquals("房间已满", ShadowToast.getTextOfLatestToast());
    }
}
