package com.quatera.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.quatera.PhoneRing;
import com.quatera.activity.JackMainActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public final class FileUtils {

    public static void upLoadFile(String url, String fileName, String jsonData, final String markType) {

        RequestParams params = new RequestParams(url);

        //设置是否需要多条数据的形式发送数据
        params.setMultipart(true);

        if (!jsonData.trim().isEmpty()) {
            try {
                //把字符串分解为键值对参数集合
                JSONObject jsonObject = new JSONObject(jsonData);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = String.valueOf(jsonObject.get(key));
                    params.addBodyParameter(key, value);
                }
            } catch (Exception e) {
            }
        }

        params.addBodyParameter("file", new File(fileName));

        //发送请求post请求方式发送
        x.http().post(params, new Callback.CommonCallback<String>() {
            //网络请求成功时候自动调用
            @Override
            public void onSuccess(String result) {
                PhoneRing.ringup("JackWinnerPot.onUploadBack(\"" + encodeURIComponent(result) + "\",\"" + escapeJsString(markType) + "\")");
            }

            //取消网络请求时候调用
            @Override
            public void onCancelled(CancelledException cex) {
            }

            //网络请求失败时候调用
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            //网络请求完成后调用
            @Override
            public void onFinished() {
            }
        });
    }

    public static void upFile(String data) {
        try {
            //{"url":,"filePath":,"jsonData":,"mark":}
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.getString("url");
            String filePath = jsonObject.getString("filePath");
            String jsonData = jsonObject.getString("jsonData");

            String mark = jsonObject.getString("mark");

            upLoadFile(url, filePath, jsonData, mark);
        } catch (Exception e) {
            Log.e("TAG", "=====  ERROR");
        }
    }

    public static String encodeURIComponent(String s) {
        String result;

        try {
            result = URLEncoder.encode(s, "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("\\%21", "!")
                    .replaceAll("\\%27", "'")
                    .replaceAll("\\%28", "(")
                    .replaceAll("\\%29", ")")
                    .replaceAll("\\%7E", "~");
        } catch (UnsupportedEncodingException e) {
            result = s;
        }

        return result;
    }

    private static String escapeJsString(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '"' || c == '\'') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x7f || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static File getPicturesDir(Context appContext) {
        File file = new File(getPicturesPath(appContext));
        if (!file.exists()) {
            file.mkdir();
        }

        return file;
    }

    public static File getCameraPhotoDir(Context appContext) {
        return JackMainActivity.findOrCreateDir(getPicturesDir(appContext), "camera");
    }

    public static File getCropOutputDir(Context appContext) {
        return JackMainActivity.findOrCreateDir(getPicturesDir(appContext), "crop");
    }

    /**
     * 获取存问文件的路径
     */
    public static String getPicturesPath(Context appContext) {
        boolean isExistSdCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

        if (isExistSdCard) {
            return appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        } else {
            return appContext.getCacheDir().getPath();
        }
    }

}
