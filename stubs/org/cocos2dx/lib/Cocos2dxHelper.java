// Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib): the writable path is the app's
// files folder, recorded by Cocos2dxActivity.onCreate.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    static String writablePath = "";

    public static String getWritablePath() {
        return writablePath;
    }
}
