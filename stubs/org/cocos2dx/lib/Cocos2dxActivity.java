/*
 * Stand-in for the Cocos2d-x engine's activity, which no registry serves; not the engine itself.
 * There is no GL thread here: runOnGLThread runs its task on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    /**
     * Cocos2d-x queues this runnable for its GL render thread; here no such thread exists.
     */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
