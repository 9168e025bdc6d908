/*
 * Stand-in for the Cocos2d-x engine helper: the engine is not in this repo. The writable path is
 * the running activity's files dir.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static String getCocos2dxWritablePath() {
        return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
    }
}
