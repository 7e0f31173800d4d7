package com.quatera;

import android.util.Log;

import com.quatera.activity.JackMainActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class PhoneRing {
    private static JackMainActivity activity;


    public static String ringdown(boolean inUI, String code, String param) {
        String result = activity.dealWithMsg(code, param, inUI);
        Log.i("PhoneRing", "==========" + result);
        return result;
    }

    public static void ringup(final String param) {
        Log.i("PhoneRing", "==========" + param);

        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(param);
            }
        });
    }


    public static void setMainActivity(JackMainActivity activity) {
        PhoneRing.activity = activity;
    }
}
