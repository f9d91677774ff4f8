/*
 * Stand-in for the Cocos2d-x engine's bridge into the game's JavaScript, which no registry serves;
 * not the engine itself. It logs the script that the game would run.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * Nothing is evaluated and 0 always comes back, whereas in Cocos2d-x this is a native call
     * that runs the string as JavaScript in the engine.
     */
    public static int evalString(String value) {
        Log.i(TAG, value);
        return 0;
    }
}
