// Stand-in for the Cocos2d-x script bridge (org.cocos2dx.lib): there is no script engine here, so
// each string that the game's script would evaluate is written to the log under one tag.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJs";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
