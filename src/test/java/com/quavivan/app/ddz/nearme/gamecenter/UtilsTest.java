/*
 * Tests for the small static helpers in utils and the voice FileUtil: hiding the keyboard, file
 * logging, login results to Lua, deleting file trees and making folders, and the background task
 * base class. Each test launches the activity first, since helpers such as InputMethodUtil take no
 * context argument and must rely on state set at launch.
 */
package com.quavivan.app.ddz.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quavivan.app.ddz.nearme.gamecenter.gcloudvoice.util.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import utils.InputMethodUtil;
import utils.LogUtil;
import utils.LoginUtil;
import utils.MyAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final List<String> lua = new ArrayList<>();
    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void keyboardOfTheFocusedViewIsHidden() {
        EditText input = new EditText(activity);
        activity.setContentView(input);
        shadowOf(activity).setCurrentFocus(input);
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        imm.showSoftInput(input, 0);

        // Takes no view; it hides the keyboard of whatever view has focus in the current activity.
        InputMethodUtil.closeInputMethodManager();

        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void logLinesGoToTheirFilesUntilDebugIsOff() throws Exception {
        // Logging writes only to mounted external storage, in a log folder under the parent name
        // given to setParent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LogUtil.setDebug(true);
        LogUtil.setParent("ddz");
        File log = new File(Environment.getExternalStorageDirectory(), "ddz/log/log.txt");
        File events = new File(Environment.getExternalStorageDirectory(), "ddz/log/event.txt");

        LogUtil.i("a", "one");
        // A message containing this event marker goes to event.txt instead of log.txt. Each line
        // is written as tag:message.
        LogUtil.e("b", "umeng-->eventId-->start");
        LogUtil.setDebug(false);
        // With debug off nothing is written, so this line appears in neither file.
        LogUtil.d("c", "three");
        // Debug is static state, so it is switched back on for the tests that follow.
        LogUtil.setDebug(true);

        assertEquals(List.of("a:one"), Files.readAllLines(log.toPath()));
        assertEquals(List.of("b:umeng-->eventId-->start"), Files.readAllLines(events.toPath()));
    }

    @Test
    public void loginResultsReachLuaAndReleaseTheFunction() {
        int success = Cocos2dxLuaJavaBridge.registerLuaFunction(lua::add);
        int failed = Cocos2dxLuaJavaBridge.registerLuaFunction(lua::add);
        int cancelled = Cocos2dxLuaJavaBridge.registerLuaFunction(lua::add);

        LoginUtil.loginSuccess(success, "p1", "t1", 42L);
        LoginUtil.loginFaild(failed, "denied");
        LoginUtil.loginCancel(cancelled);
        // Login results are delivered through the main looper, so it is idled before lua is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Success carries puid, token and logintime. Failure puts its reason in puid with an empty
        // token. Cancel sends empty fields.
        assertEquals(List.of("{\"state\":\"success\",\"puid\":\"p1\",\"token\":\"t1\",\"logintime\":42}",
                "{\"state\":\"faild\",\"puid\":\"denied\",\"token\":\"\"}",
                "{\"state\":\"cancel\",\"puid\":\"\",\"token\":\"\"}"), lua);
        // Each function is released after its one result: calling it again returns non-zero and
        // adds nothing to lua.
        assertNotEquals(0, Cocos2dxLuaJavaBridge.callLuaFunctionWithString(success, "again"));
        assertEquals(3, lua.size());
    }

    @Test
    public void filesAndTreesAreDeletedAndFoldersMade() throws Exception {
        File tree = new File(activity.getCacheDir(), "tree");
        new File(tree, "a/b").mkdirs();
        Files.write(new File(tree, "a/b/c.txt").toPath(), new byte[] {1});
        File inTheWay = new File(activity.getCacheDir(), "folder");
        Files.write(inTheWay.toPath(), new byte[] {1});

        // deleteFile removes a directory together with its nested folders and files, and returns
        // true.
        assertTrue(FileUtil.deleteFile(tree));
        assertFalse(tree.exists());
        // A regular file already at the path is replaced by a directory.
        assertTrue(FileUtil.createFileDir(inTheWay.getPath()));
        assertTrue(inTheWay.isDirectory());
    }

    @Test
    public void backgroundTaskRunsOffTheUiThreadAndHandsOnItsResult() throws Exception {
        Thread ui = Thread.currentThread();
        MyAsyncTask<String, Void, String> task = new MyAsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                lua.add("pre");
            }

            @Override
            protected String doInBackground(String... params) {
                // Returns "on ui" if the work ran on the test thread, which would fail the final
                // assertion.
                return Thread.currentThread() == ui ? "on ui" : params[0] + " done";
            }

            @Override
            protected void onPostExecute(String result) {
                lua.add(result);
            }
        };

        // get() waits for the background result. onPostExecute goes through the main looper and
        // runs only when the looper is idled.
        task.execute("job").get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("pre", "job done"), lua);
    }
}
