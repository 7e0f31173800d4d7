/*
 * Hosts a Cocos2d-x game as the task-root activity and gives the game's script layer native
 * services through dealWithMsg, which sends a string code either to msgRunOnUi (posted to the UI
 * thread, returns an empty string at once) or to msgRunInTime (runs on the caller's thread and
 * returns a value). onCreate stores this instance in the static field activity, which many helpers
 * use instead of this, then collects device and network details into deviceInfo and fetches the
 * advertising ID on a background thread. A storage or media permission flow produces a device
 * identifier and its hashed form, saves both in AppConfig and passes them to script code on the GL
 * thread. The class also parses a JSON DNS response into Question and Answer lists, keeps per-host
 * latches for waiting on lookups, and converts content, document and file URIs to file paths.
 */
package com.quatera.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;

import androidx.core.content.PermissionChecker;
import androidx.loader.content.CursorLoader;

import com.facebook.appevents.AppEventsLogger;
import com.melrarex.bollywoodluckywheel.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lahm.library.EasyProtectorLib;
import com.quatera.PhoneRing;
import com.quatera.app.AppConfig;
import com.quatera.util.DeviceIdentifier;
import com.quatera.util.FbUtils;
import com.quatera.util.FileUtils;
import com.quatera.util.PhotoUtils;
import com.snail.antifake.deviceid.androidid.IAndroidIdUtil;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

@SuppressWarnings("all")
public class JackMainActivity extends Cocos2dxActivity{
    /**
     * Legacy mount prefix; getAbsolutePathFromNoStandardUri checks it alongside SDCARD so both
     * spellings of the same storage root map to one path.
     */
    public static final String SDCARD_MNT = "/mnt/sdcard";
    /**
     * Evaluated once when the class loads, so it reflects the external storage root at that
     * moment, not at each call.
     */
    public static final String SDCARD = Environment.getExternalStorageDirectory()
            .getPath();
    /* package */static final int RC_WRITE_UUID_IN = 3672847;//UUID写入
    /**
     * Kept distinct from RC_WRITE_UUID_IN so onRequestPermissionsResult can route this result to
     * the album picker instead of PermissionGen.
     */
    public static final int RC_WRITE_EXTERNAL_STORAGE = 3478313; //请求相册权限
    public static boolean isEmulator = false;//是否模拟器
    /**
     * Set in onCreate only when this instance is the task root; static helpers and inner runnables
     * read it, so calling them before onCreate finishes would use a null or earlier instance.
     */
    public static JackMainActivity activity;
    //result
    private int status;
    private boolean tc;
    private boolean rd;
    private boolean ra;
    private boolean ad;
    private boolean cd;
    private List<Question> questions;
    private List<Answer> answers;
    private String comment;
    private String ednsClientSubnet;
    private String json;

    /**
     * Filled once by initData and returned as a JSON string by getPhoneData.
     */
    JSONObject deviceInfo = new JSONObject();
    private String host;
    /**
     * Log tag used by getAdInfo when printing the advertising ID.
     */
    static String TAG  =  "Jack";//native日志标识

    /**
     * Tries the store app first with a market: URI for this package, limited to the
     * com.android.vending package so no other market handler opens it. If that app is absent, the
     * url argument is opened by any viewer; if neither resolves, nothing happens. The
     * resolveActivity checks mean the catch is reached only if an activity vanishes between
     * resolving and starting.
     */
    public void goToMarket(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                Intent newintent = new Intent(Intent.ACTION_VIEW);
                newintent.setData(Uri.parse(url));
                if (newintent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(newintent);
                }
            }
        } catch (ActivityNotFoundException anfe) {
        }
    }


    //解析DNS查询结果
    public void GoogleDns(String host,JSONObject response) throws JSONException {
        // host and json are assigned before Status is read, so if getInt throws because Status is
        // missing, these two already describe the failed response while the other fields keep
        // older values.
        this.host = host;
        json = response.toString();

        // Status is required (getInt throws JSONException), while every flag uses optBoolean and
        // falls back to false when absent.
        status = response.getInt("Status");
        ad = response.optBoolean("AD");
        cd = response.optBoolean("CD");
        ra = response.optBoolean("RA");
        rd = response.optBoolean("RD");
        tc = response.optBoolean("TC");

        //question:
        JSONArray questions = response.optJSONArray("Question");
        // A missing or empty Question array leaves the previous questions list untouched rather
        // than clearing it.
        if (questions != null && questions.length() > 0) {
            int len = questions.length();
            this.questions = new ArrayList<>(len);

            for (int i = 0; i < len; ++i) {
                JSONObject question = questions.getJSONObject(i);

                Question q = new Question();
                q.setType(question.optInt("type"));
                q.setName(question.optString("name"));
                this.questions.add(q);
            }
        }
        //answer
        JSONArray answers = response.optJSONArray("Answer");
        if (answers != null && answers.length() > 0) {
            int len = answers.length();
            // One timestamp is taken for the whole array, so every Answer from this response
            // shares the same queryTime and expires by its own TTL measured from that instant.
            long time = SystemClock.elapsedRealtime();
            this.answers = new ArrayList<>(len);

            for (int i = 0; i < len; ++i) {
                JSONObject answer = answers.getJSONObject(i);

                Answer a = new Answer();
                a.setType(answer.optInt("type"));
                a.setTtl(answer.optLong("TTL"));
                a.setData(answer.optString("data"));
                a.setName(answer.optString("name"));
                a.setQueryTime(time);
                // Answers with empty data are dropped, so answers.size() can be smaller than the
                // array length; a response whose answers are all empty leaves an empty list and
                // isAnswersEmpty returns true.
                if(a.getData()!=null && a.getData().length()>0)
                this.answers.add(a);
            }
        }
        comment = response.optString("Comment");
        ednsClientSubnet = response.optString("edns_client_subnet");
    }

    /**
     * True both when no response with answers has been parsed (null) and when every answer was
     * filtered out.
     */
    public boolean isAnswersEmpty() {
        return answers == null || answers.isEmpty();
    }

    /**
     * Turns a URI into a filesystem path, or null when it cannot. Document URIs are split by
     * provider: external storage IDs like "primary:DCIM/a.jpg" become the storage root plus
     * "/DCIM/a.jpg"; media IDs like "image:42" query the images table with _id=42; download IDs
     * are either raw paths or numeric row IDs. Plain content URIs are queried for the _data
     * column, and file URIs return their path.
     */
    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                // Only the primary volume is handled; an ID for a removable volume falls out of
                // this branch and ends at the final return null.
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                // Recent versions give "raw:" and the file's path, or another non-numeric ID
                // that the public downloads table does not hold, which gives null.
                if (id.startsWith("raw:")) {
                    // Drops the four characters of "raw:" so the rest is the file path itself.
                    return id.substring(4);
                }
                try {
                    // Long.valueOf throws for non-numeric IDs, which the catch turns into null
                    // instead of a crash.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                Uri contentUri = null;
                // An unknown type leaves contentUri null, and that null is passed on to the query.
                switch (type) {
                    case "audio":
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "image":
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    default:
                        break;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For this authority the last path segment is returned directly instead of querying
            // the provider.
            if (isGooglePhotosUri(uri)) {
                return uri.getLastPathSegment();
            }
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Posts the work to the UI thread and returns an empty string at once, so callers never get a
     * result from these codes. The code is uppercased and prefixed with "jack+" before the switch;
     * an unknown code does nothing. Since params is captured by the runnable, it is read when the
     * UI thread runs it, not at call time.
     */
    public String msgRunOnUi(String msg, String params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch ("jack+" + msg.toUpperCase()) {
                    case "jack+8808":
                        setClipboardContent(params);
                        break;
                    case "jack+8810":
                        FbUtils.goToBrowser(params);
                        break;
                    case "jack+8811":
                        activity.goToMarket(params);
                        break;
                    case "jack+8812":
                        FileUtils.upFile(params);
                        break;
                    case "jack+8813":
                        FbUtils.shareToFacebook(params);
                        break;
                    case "jack+8814":
                        FbUtils.shareToWhatsapp(params);
                        break;
                    case "jack+8815":
                        FbUtils.shareToApp(params);
                        break;
                    case "jack+8816":
                        FbUtils.chatInWhatsApp(params);
                        break;
                    case "jack+8817":
                        PhotoUtils.getPhonePhoto(params);
                        break;
                    case "jack+8818":
                        logEvt(params);
                        break;
                    case "jack+8819":
                        activity.showDatePicker(params);
                        break;
                    case "jack+8822":
                        setOrientation(params);
                        break;
                    case "jack+8827":
                        // Only the exact string "force" turns on forced mode;
                        // onFingerprintPermissionDenied reads this flag to decide whether to keep
                        // prompting after a denial.
                        AppConfig.isForceFinger = params.equals("force");
                        activity.requestFingerprintPermission();
                        break;
                    default:
                        break;
                }
            }
        });
        return "";
    }

    /**
     * Runs on the caller's thread and returns the value directly, in the same uppercase "jack+"
     * scheme as msgRunOnUi; unknown codes yield an empty string. The AppConfig values are returned
     * as currently stored, so one read before getAdInfo or setFingerPrint has filled them gives
     * whatever AppConfig held earlier.
     */
    public String msgRunInTime(String msg, String param) {
        String result;
        switch ("jack+" + msg.toUpperCase()) {
            case "jack+8801":
                result = getPhoneData();
                break;
            case "jack+8802":
                result = AppConfig.agentID;
                break;
            case "jack+8803":
                result = activity.getAppsflyerID();
                break;
            case "jack+8804":
                result = AppConfig.advertisingID;
                break;
            case "jack+8807":
                result = vibrate(param);
                break;
            case "jack+8809":
                // Blocks the caller for about half a second while the UI thread reads the
                // clipboard.
                result = activity.getClipboardContent();
                break;
            case "jack+8825":
                result = AppConfig.game_UUID;
                break;
            case "jack+8826":
                result = AppConfig.dd_ID;
                break;
            case "jack+8800":
                result = AppConfig.adjustData;
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * Returns the same hashed identifier as getDdID, computed afresh each call.
     */
    public String getAppsflyerID(){
        return getDdID();
    }

    /**
     * Expects JSON with integer keys type, y, m and d; a missing key or bad JSON throws into the
     * empty catch, so no dialog appears. m is passed straight to DatePickerDialog, whose months
     * are zero-based, so m=0 preselects the first month, and the listener sends the picked month
     * back in the same zero-based form.
     */
    public void showDatePicker(String msg){
        try {
            JSONObject paramObj = new JSONObject(msg);
            int type = paramObj.getInt("type");
            int year = paramObj.getInt("y");
            int month = paramObj.getInt("m");
            int day = paramObj.getInt("d");
            DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // The chosen year, month and day are sent to script code as quoted decimal
                    // strings.
                    PhoneRing.ringup(String.format("JackWinnerPot.onSelectDateBack(\"%d\",\"%d\",\"%d\");",year,month,day));
                }
            };
            // type 2 picks the device default light theme; any other value uses the holo light
            // theme.
            if(type==2) {
                new DatePickerDialog(this,DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, dateListener, year, month, day).show();
            }else{
                new DatePickerDialog(this,DatePickerDialog.THEME_HOLO_LIGHT, dateListener, year, month, day).show();
            }
        }catch (Exception e){

        }
    }

    /**
     * Kept static and overwritten on every vibrate call.
     */
    static Vibrator vibrator;
    /**
     * Must run after activity is set, because it reaches the telephony service and resources
     * through that field. mcc and mnc come from the configuration as decimal strings, and they are
     * "0" when the configuration has none. The telephony strings stay empty when no
     * TelephonyManager is available.
     */
    private void initData(){
        Configuration c = getResources().getConfiguration();
        String mcc = ""+c.mcc;
        String mnc = ""+c.mnc;
        String country = c.locale.getCountry();
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(TELEPHONY_SERVICE);

        String simOp = "";
        String simOpName = "";
        String netOpName = "";
        String simCountry = "";

        if (tm!= null) {
            simOp = tm.getSimOperator();
            simOpName = tm.getSimOperatorName();
            netOpName = tm.getNetworkOperator();
            simCountry = tm.getSimCountryIso();
        }
        // Any exception here stops the remaining puts, so deviceInfo can end up holding only the
        // keys written before the failure.
        try {
            deviceInfo.put("mcc",mcc);
            deviceInfo.put("mnc",mnc);
            deviceInfo.put("country",country);
            deviceInfo.put("simOperator",simOp);
            deviceInfo.put("simOperatorName",simOpName);
            deviceInfo.put("simCountry",simCountry);
            deviceInfo.put("netOperator",netOpName);
            // Each check is stored as its short code when detected and as an empty string
            // otherwise, so the receiver tests for a non-empty value rather than a boolean.
            String RT = "";
            boolean isRT = EasyProtectorLib.checkIsRoot();
            if(isRT){
                RT = "RT";
            }
            boolean isHK  = EasyProtectorLib.checkIsXposedExist();
            String HK = "";
            if(isHK){
                HK = "HK";
            }
            String DE = "";
            boolean isDebug = EasyProtectorLib.checkIsDebug(activity);
            if(isDebug){
                DE = "DE";
            }
            String MUMU = "";
            boolean isEmul = EmulatorDetectUtil.isEmulator(activity);
            if(isEmul){
                MUMU = "MUMU";
            }
            deviceInfo.put("RT",RT);
            deviceInfo.put("HK",HK);
            deviceInfo.put("DE",DE);
            deviceInfo.put("MUMU",MUMU);
            String channel = activity.getResources().getString(R.string.channel);
            String af_key = activity.getResources().getString(R.string.af_sdk_key);
            deviceInfo.put("NativeChannel",channel);
            deviceInfo.put("AfDevKey",af_key);
            String version = getNativeVersion();
            deviceInfo.put("NativeVersion",version);
            deviceInfo.put("PackageName",activity.getPackageName());
            String aid = IAndroidIdUtil.getAndroidId(activity);
            deviceInfo.put("DeviceID",aid);
            deviceInfo.put("BRAND",Build.BRAND);
            deviceInfo.put("MANUFACTURER",Build.MANUFACTURER);
            deviceInfo.put("MODEL",Build.MODEL);
        }catch (Exception e){

        }
    }

    /**
     * Serializes deviceInfo as it stands; an empty object if initData has not run or failed before
     * its first put.
     */
    private String getPhoneData(){
        return deviceInfo.toString();
    }

    /**
     * Single entry point for script messages: inUI selects the asynchronous UI-thread path,
     * otherwise the synchronous path that returns a value.
     */
    public String dealWithMsg(String msg,String param,boolean inUI){
        if(inUI){
            return activity.msgRunOnUi(msg,param);
        }else {
            return activity.msgRunInTime(msg,param);
        }
    }

    /**
     * Falls back to "1.0.0" only when the package lookup throws; a package whose versionName is
     * null makes this return null.
     */
    public static String getNativeVersion(){
        String name = "1.0.0";
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(activity.getApplication().getPackageName(), 0);
            name = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getAbsolutePathFromNoStandardUri(Uri mUri) {
        String filePath = null;
        String mUriString = mUri.toString();
        mUriString = Uri.decode(mUriString);

        String pre1 = "file://" + SDCARD + File.separator;
        String pre2 = "file://" + SDCARD_MNT + File.separator;

        if (mUriString.startsWith(pre1)) {
            filePath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + mUriString.substring(pre1.length());
        } else if (mUriString.startsWith(pre2)) {
            filePath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + mUriString.substring(pre2.length());
        }
        return filePath;
    }

    /**
     * Loads the _data column synchronously through CursorLoader.loadInBackground on the calling
     * thread. Returns the first row's value, or an empty string when the cursor is null or has no
     * rows; getColumnIndexOrThrow throws when the provider has no _data column.
     */
    public static String getAbsoluteUriPath(Context context, Uri uri) {
        String[] projection = {"_data"};
        Cursor cursor = new CursorLoader(context, uri, projection, null, null, null).loadInBackground();
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    return cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Returns null when the query yields no cursor or no rows, otherwise the first row's _data
     * value; the finally block closes the cursor on every path, including when the column lookup
     * throws.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取应用存储空间路径·
     *
     * @param context
     * @return
     */
    public static File getExternalCacheDir(Context context) {
        // hasExternalCacheDir returns a constant, so the context's own external cache directory is
        // what this returns.
        if (hasExternalCacheDir()) {
            return context.getExternalCacheDir();
        }
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    /**
     * 根据路径生成文件
     * @param path
     * @param name
     * @return
     */
    public static File findOrCreateDir(File path, String name) {
        // mkdirs' result is not checked, so the returned File may name a directory that could not
        // be created.
        File topPath = new File(path, name);
        if (!topPath.exists()) {
            topPath.mkdirs();
        }
        return topPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second instance launched on top of an existing task returns here, leaving activity and
        // the bridge pointing at the first instance and skipping all setup below.
        if (!isTaskRoot()) {
            return;
        }
        // Assigned before anything else because getAdInfo and initData read the static field
        // rather than this.
        activity = this;
        PhoneRing.setMainActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        FbUtils.initFacebookSdk(activity);
        x.Ext.init(getApplication());
        getAdInfo();
        initData();
    }


    /**
     * Non-numeric input falls back to 500 ms, so "abc" vibrates for half a second and "200" for
     * 200 ms. Returns an empty string so it fits the msgRunInTime result.
     */
    public static String vibrate(String param){
        int timeValue = 500;//异常情况的默认值
        try{
            timeValue = Integer.valueOf(param);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        vibrator = (Vibrator)activity.getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(timeValue);
        return "";
    }

    /**
     * Written on the UI thread by getClipboardContent and read by its caller; it keeps the last
     * value read when the clipboard is empty or the read is skipped.
     */
    static String clipboardContent = "";
    public String getClipboardContent(){
        try {
            // If called on the UI thread itself, runOnUiThread runs the read at once; from another
            // thread the read is queued and the caller relies on the sleep below.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if(clipboard==null)
                        return;
                    ClipData clip = clipboard.getPrimaryClip();
                    if(clip == null)
                        return;

                    // Only the first clip item is read, and only its text form.
                    ClipData.Item item = clip.getItemAt(0);
                    if(item==null)
                        return;
                    CharSequence text = item.getText();
                    if(text==null)
                        return;
                    clipboardContent = text.toString();
                }
            });

            // Gives the queued read up to 500 ms; if the UI thread is busy longer, the value from
            // an earlier read is returned.
            Thread.sleep(500);
        }catch (Exception e){
            e.printStackTrace();
        }
        return clipboardContent;
    }

    /**
     * Replaces the primary clip with a plain-text clip labeled "text"; does nothing when the
     * service is unavailable.
     */
    public static void setClipboardContent(final String content){
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if(clipboard==null)
            return;

        ClipData clip = ClipData.newPlainText("text",content);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * From API 33 the media image and video permissions are required; from 23 to 32 the storage
     * read and write pair. Below 23 permissions come with installation, so the ID is set at once.
     * Otherwise a request goes out under RC_WRITE_UUID_IN, and PermissionGen routes its result to
     * onFingerprintPermissionGranted or onFingerprintPermissionDenied.
     */
    public void requestFingerprintPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                if (hasPermission(this, Manifest.permission.READ_MEDIA_IMAGES) &&
                        hasPermission(this, Manifest.permission.READ_MEDIA_VIDEO)) {
                    setFingerPrint();
                    return;
                }
            } else{
                if (hasPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        hasPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    setFingerPrint();
                    return;
                }
            }
        } else{
            setFingerPrint();
            return;
        }
        // Reached only on API 23 or newer when the needed pair is not both granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionGen.with(activity).addRequestCode(RC_WRITE_UUID_IN).permissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO).request();
        }else{
            PermissionGen.with(activity).addRequestCode(RC_WRITE_UUID_IN).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).request();
        }
    }

    @PermissionSuccess(requestCode = RC_WRITE_UUID_IN)
    public void onFingerprintPermissionGranted() {
        setFingerPrint();
    }

    @PermissionFail(requestCode = RC_WRITE_UUID_IN)
    public void onFingerprintPermissionDenied() {
        // Without forced mode a denial is final: the identifier stays unset and no prompt is
        // shown.
        if (!AppConfig.isForceFinger) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // A false rationale after a denial is treated as "do not ask again", so the user is
            // sent to the app settings screen; a true rationale shows a dialog that requests
            // again. The dialogs cannot be cancelled, so the user must press OK.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)){
                final AlertDialog.Builder dg = new AlertDialog.Builder(activity);
                dg.setTitle("Prompt").setMessage("Please allow these necessary permissions in Settings manually")
                        .setIcon(R.mipmap.ic_launcher).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {

                                // Returning from settings lands in onActivityResult with this
                                // code, which calls requestFingerprintPermission again and either
                                // sets the identifier or restarts the request.
                                goToAppSetting(RC_WRITE_UUID_IN);
                            }
                        });
                dg.create().show();
                return;
            }
            final AlertDialog.Builder dg = new AlertDialog.Builder(activity);
            dg.setTitle("Prompt").setMessage("This app requires these permissions")
                    .setIcon(R.mipmap.ic_launcher).setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            requestFingerprintPermission();
                        }
                    });
            dg.create().show();
        }else {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                final AlertDialog.Builder dg = new AlertDialog.Builder(activity);
                dg.setTitle("Tips").setMessage("Please allow these necessary permissions in Settings manually")
                        .setIcon(R.mipmap.ic_launcher).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                goToAppSetting(RC_WRITE_UUID_IN);
                            }
                        });
                dg.create().show();
                return;
            }
            final AlertDialog.Builder dg = new AlertDialog.Builder(activity);
            dg.setTitle("Tips").setMessage("This app requires these permissions").setIcon(R.mipmap.ic_launcher).setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            requestFingerprintPermission();
                        }
                    });
            dg.create().show();
        }
    }

    private void goToAppSetting(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, requestCode);
    }

    /**
     * Boxed result; below API 23 every permission counts as granted, matching install-time
     * permissions.
     */
    public Boolean hasPermission(Context context, String per) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return PermissionChecker.checkSelfPermission(context, per) == PermissionChecker.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only this request code goes through PermissionGen, which calls the methods annotated
        // with the same code.
        if(requestCode == RC_WRITE_UUID_IN){
            PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }else {
            // Only the first grant result is checked, and only RC_WRITE_EXTERNAL_STORAGE leads to
            // the album picker.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == RC_WRITE_EXTERNAL_STORAGE) {
                    PhotoUtils.pickFromAlbum(activity);
                }
            }
        }
    }
    /**
     * The four checks below compare the URI authority with a fixed provider name; a URI with no
     * authority gives null and so false.
     */
    @SuppressLint("NewApi")
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    @SuppressLint("NewApi")
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    @SuppressLint("NewApi")
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }


    /**
     * Hashes the string's bytes in the platform default charset and writes each digest byte as two
     * lowercase hex digits, giving 32 characters. The padding matters: byte 0x0a gives val 10,
     * which is below 16, so "0" is written before "a" to make "0a". A null input throws inside the
     * try and returns null.
     */
    public String MD5(String s) {
        try {
            byte[] btInput = s.getBytes();
            //获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            //使用指定的字节更新摘要
            mdInst.update(btInput);
            //获得摘要
            byte[] md = mdInst.digest();
            //把摘要转换成十六进制的字符串形式
            StringBuffer buf = new StringBuffer();//一个可变的字符串类
            for (int i = 0; i < md.length; i++) {
                int val = md[i] & 0xff;
                if(val<16)buf.append("0");
                buf.append(Integer.toHexString(val));
            }
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        isTaskRoot();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook SDK results are handled first, then the permission return, then PhotoUtils, for
        // every request code.
        FbUtils.callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_WRITE_UUID_IN){
            requestFingerprintPermission();
        }
        PhotoUtils.onActivityResult(activity, requestCode, resultCode, data);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both key down and key up so the system never acts on it;
        // onBackPressed fires only on key up, once per press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the activity is not finished; the script callback decides what
        // back does.
        PhoneRing.ringup("JackWinnerPot.onBackPressed()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * getDeviceUUID runs twice here, once inside getDdID and once directly. The values are stored
     * in AppConfig before the script call, so later reads through msgRunInTime see them. The
     * script call goes to the GL thread because the JavaScript bridge is evaluated there.
     */
    private void setFingerPrint() {
        AppConfig.dd_ID = getDdID();
        AppConfig.game_UUID = getDeviceUUID();
        String param = String.format("JackWinnerPot.onZhiwenBack(\"%s\",\"%s\");", AppConfig.game_UUID, AppConfig.dd_ID);
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(param);
            }
        });
    }

    /**
     * Returns "" when no identifier is available; otherwise the MD5 of identifier plus package
     * name, so the same device gives different hashes under different package names.
     */
    public String getDdID() {
        String str = getDeviceUUID();

        if (str.isEmpty() || str.equals("")) {
            return "";
        }
        str += activity.getPackageName();

        return MD5(str);
    }

    /**
     * On API 33 or newer only the media pair is checked, and below that only the storage pair; any
     * missing grant returns "". Below API 23 hasPermission always says granted, so the identifier
     * is always fetched there.
     */
    public String getDeviceUUID() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (hasPermission(this, Manifest.permission.READ_MEDIA_IMAGES) &&
                    hasPermission(this, Manifest.permission.READ_MEDIA_VIDEO)) {
                return DeviceIdentifier.getUniqueIdentifier(activity);
            }
        } else if (hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return DeviceIdentifier.getUniqueIdentifier(activity);
        }
        return "";
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public static Intent getVideoFileIntent(String param) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "video/*");
        return intent;
    }

    /**
     * "V" locks to sensor portrait; any other value, including an empty string, locks to sensor
     * landscape.
     */
    public static void setOrientation(String param){
        if(param.equals("V")){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }else{
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Logs an event whose name is the parameter itself, with no extra values.
     */
    public static void logEvt(String param){
        AppEventsLogger.newLogger(activity).logEvent(param);
    }

    private void getAdInfo() {

        // AdvertisingIdClient must not be called on the main thread, so it runs on a one-off
        // executor; shutdown lets the queued task finish and then ends the thread.
        // AppConfig.advertisingID stays unchanged until the call returns, and on failure it is
        // never set here.
        ExecutorService threads = Executors.newSingleThreadExecutor();
        threads.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                    AppConfig.advertisingID = adInfo.getId();
                    Log.d(TAG, "=============AdvertisingIdClient " + AppConfig.advertisingID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        threads.shutdown();
    }


    /**
     * 请求最小分隔时间30S
     */
    private static final Long REQUEST_INTERVAL = 30 * 1000L;

    /**
     * hostsTime and hostLatches are plain LinkedHashMaps keyed by host name.
     */
    private final Object lock = new Object();
    private final Map<String, Long> hostsTime = new LinkedHashMap<>();
    private final Map<String, CountDownLatch> hostLatches = new LinkedHashMap<>();

    /**
     * True when the host was last recorded less than 30 seconds ago. Example: recorded at 100000
     * ms and checked at 120000 ms gives 20000, under 30000, so true; with no record it is false.
     */
    private boolean isRequestFrequent(String host) {
        Long prev = hostsTime.get(host);

        return prev != null && SystemClock.elapsedRealtime() - prev < REQUEST_INTERVAL;
    }

    /**
     * Replaces any earlier latch for the host, so waiters on the old latch are only released by
     * counting down that old latch.
     */
    public void createLatch(String host) {
        CountDownLatch latch = new CountDownLatch(1);
        hostLatches.put(host, latch);
    }

    public void countDownLatch(String host) {
        CountDownLatch latch = hostLatches.get(host);
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * Returns true at once when no latch exists for the host; otherwise true if the latch was
     * counted down before the timeout and false if the time ran out.
     */
    public boolean await(String host, long timeoutMillis, TimeUnit unit) throws InterruptedException {
        CountDownLatch latch = hostLatches.get(host);
        if (latch != null) {
            return latch.await(timeoutMillis, unit);
        }
        return true;
    }

    //dns 取数据

    public static class Question {
        private String name;
        private int type;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * One answer record: ttl is in seconds as received, queryTime is elapsedRealtime in
     * milliseconds at parse time.
     */
    public static class Answer {

        private int type;

        private long ttl;

        private String name;

        private String data;

        private long queryTime;


        /**
         * Returns data without one trailing dot while the record is fresh, otherwise null.
         * Example: "a.b." gives "a.b".
         */
        public String getAvailableData() {
            if (data != null && !isExpired()) {
                String realData;
                if (data.endsWith(".")) {
                    realData = data.substring(0, data.length() - 1);
                } else {
                    realData = data;
                }
                return realData;
            }
            return null;
        }

        public boolean isExpired() {
            // Treats a record as expired 10 seconds before its TTL ends. With ttl 300 the limit is
            // 290000 ms after queryTime; with ttl below 10 the limit is negative, so the record
            // counts as expired straight away.
            return SystemClock.elapsedRealtime() - queryTime > (ttl - 10) * 1000L;
        }

        public String getData() {
            return data;
        }

        public String getName() {
            return name;
        }

        public long getQueryTime() {
            return queryTime;
        }

        public long getTtl() {
            return ttl;
        }

        public int getType() {
            return type;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQueryTime(long queryTime) {
            this.queryTime = queryTime;
        }

        public void setTtl(long ttl) {
            this.ttl = ttl;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public String getComment() {
        return comment;
    }

    public String getEdnsClientSubnet() {
        return ednsClientSubnet;
    }

    public String getHost() {
        return host;
    }

    public String getJson() {
        return json;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAd() {
        return ad;
    }

    public boolean isCd() {
        return cd;
    }

    public boolean isRa() {
        return ra;
    }

    public boolean isRd() {
        return rd;
    }

    /**
     * Status 0 means the query succeeded; any other code, or the default before a parse, counts as
     * not successful only when non-zero.
     */
    public boolean isSuccessful() {
        return status == 0;
    }

    public boolean isTc() {
        return tc;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public void setCd(boolean cd) {
        this.cd = cd;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setEdnsClientSubnet(String ednsClientSubnet) {
        this.ednsClientSubnet = ednsClientSubnet;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public void setRa(boolean ra) {
        this.ra = ra;
    }

    public void setRd(boolean rd) {
        this.rd = rd;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTc(boolean tc) {
        this.tc = tc;
    }


    /**
     * Returns a constant true, so getExternalCacheDir always takes its first branch.
     */
    private static boolean hasExternalCacheDir() {
        return true;
    }

}
