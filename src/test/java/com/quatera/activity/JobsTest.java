package com.quatera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.ShareDialog;
import com.quatera.AppStart;
import com.quatera.PhoneRing;
import com.quatera.app.AppConfig;
import com.quatera.util.FbUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** One test a job of the app, each driven the way the game's script drives it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    static final String ANDROID_ID = "5f3c2a1b9d8e7f60";
    Application app;
    JackMainActivity activity;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        activity = Robolectric.buildActivity(JackMainActivity.class).setup().get();
    }

    static List<String> scripts() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            out.add(item.msg);
        }
        return out;
    }

    String lastScript() {
        List<String> all = scripts();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Answers the last permission request, as the user does. */
    static void answerPermissions(Activity activity, boolean grant) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        AppStart.answerPermissions(activity, request, grant);
    }

    @Test
    public void startSetsReferencesAndKeepsScreenOn() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(JackMainActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(JackMainActivity.activity == activity);
        assertNotNull(FbUtils.callbackManager);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void deviceInfo8801() throws Exception {
        JSONObject info = new JSONObject(PhoneRing.ringdown(false, "8801", ""));
        assertEquals("default", info.getString("NativeChannel"));
        assertEquals("", info.getString("AfDevKey"));
        assertEquals("1.0.0", info.getString("NativeVersion"));
        assertEquals("com.melrarex.bollywoodluckywheel", info.getString("PackageName"));
        assertEquals(ANDROID_ID, info.getString("DeviceID"));
        for (String key : new String[]{"mcc", "mnc", "country", "RT", "HK", "DE", "MUMU", "BRAND", "MANUFACTURER", "MODEL"}) {
            assertTrue(key, info.has(key));
        }
    }

    @Test
    public void advertisingId8804() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (PhoneRing.ringdown(false, "8804", "").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        UUID.fromString(PhoneRing.ringdown(false, "8804", ""));
    }

    @Test
    public void fingerprint8827AfterGrant() {
        PhoneRing.ringdown(true, "8827", "force");
        answerPermissions(activity, true);
        String uuid = UUID.nameUUIDFromBytes(ANDROID_ID.getBytes(StandardCharsets.UTF_8)).toString().toUpperCase();
        String ddId = activity.MD5(uuid + "com.melrarex.bollywoodluckywheel");
        assertEquals("JackWinnerPot.onZhiwenBack(\"" + uuid + "\",\"" + ddId + "\");", lastScript());
        assertEquals(uuid, PhoneRing.ringdown(false, "8825", ""));
        assertEquals(ddId, PhoneRing.ringdown(false, "8826", ""));
        assertEquals(ddId, PhoneRing.ringdown(false, "8803", ""));
    }

    @Test
    public void fingerprintRefusedWithForceLeadsToSettingsAndAsksAgain() {
        PhoneRing.ringdown(true, "8827", "force");
        answerPermissions(activity, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Prompt", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent settings = started();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.melrarex.bollywoodluckywheel", settings.getDataString());
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        answerPermissions(activity, true);
        assertTrue(lastScript().startsWith("JackWinnerPot.onZhiwenBack(\""));
    }

    @Test
    public void vibrate8807() {
        PhoneRing.ringdown(false, "8807", "120");
        assertEquals(120, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void clipboard8808And8809() {
        PhoneRing.ringdown(true, "8808", "code 42");
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("code 42", PhoneRing.ringdown(false, "8809", ""));
    }

    @Test
    public void browser8810() {
        PhoneRing.ringdown(true, "8810", "https://example.org/a");
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/a", intent.getDataString());
    }

    @Test
    public void market8811OpensStoreElseUrlElseNothing() throws Exception {
        PhoneRing.ringdown(true, "8811", "https://example.org/app");
        assertNull(started());
        AppStart.addApp(shadowOf(app.getPackageManager()), new ComponentName("org.browser", "Main"), "https");
        PhoneRing.ringdown(true, "8811", "https://example.org/app");
        assertEquals("https://example.org/app", started().getDataString());
        AppStart.addApp(shadowOf(app.getPackageManager()), new ComponentName("com.android.vending", "Main"), "market");
        PhoneRing.ringdown(true, "8811", "https://example.org/app");
        Intent store = started();
        assertEquals("market://details?id=com.melrarex.bollywoodluckywheel", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void upload8812PostsFileAndAnswers() throws Exception {
        File file = new File(app.getFilesDir(), "save.dat");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("PAYLOAD".getBytes(StandardCharsets.UTF_8));
        }
        final String[] body = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/up", exchange -> {
            body[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            byte[] answer = "{\"ok\":1} done".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            JSONObject param = new JSONObject().put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/up")
                    .put("filePath", file.getPath()).put("jsonData", "{\"uid\":7}").put("mark", "av\"1");
            PhoneRing.ringdown(true, "8812", param.toString());
            long end = System.currentTimeMillis() + 10000;
            while (!String.valueOf(lastScript()).startsWith("JackWinnerPot.onUploadBack") && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        } finally {
            server.stop(0);
        }
        assertEquals("JackWinnerPot.onUploadBack(\"%7B%22ok%22%3A1%7D%20done\",\"av\\\"1\")", lastScript());
        assertTrue(body[0].contains("name=\"uid\"") && body[0].contains("PAYLOAD"));
    }

    @Test
    public void sharing8813To8816() {
        PhoneRing.ringdown(true, "8813", "https://example.org/s");
        assertEquals("https://example.org/s", ShadowLog.getLogsForTag(ShareDialog.TAG).get(0).msg);
        PhoneRing.ringdown(true, "8814", "hi");
        Intent whatsapp = started();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("hi", whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        PhoneRing.ringdown(true, "8815", "yo");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("yo", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        PhoneRing.ringdown(true, "8816", "919800000000");
        assertEquals("https://api.whatsapp.com/send?phone=919800000000", started().getDataString());
    }

    @Test
    public void photo8817FromAlbumAndCameraSavedAndFromCameraCropped() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        File png = new File("src/main/res/mipmap/ic_launcher.png").getAbsoluteFile();
        PhoneRing.ringdown(true, "8817", "{\"photoType\":2,\"cropEnabled\":false,\"width\":300,\"height\":450,\"aspectX\":1,\"aspectY\":1}");
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        AppStart.answerActivity(activity, pick, Uri.fromFile(png));
        String saved = lastScript();
        assertTrue(saved, saved.startsWith("JackWinnerPot.onCropPicBack(\"" + activity.getFilesDir().getAbsolutePath()));
        assertTrue(new File(saved.split("\"")[1]).length() > 0);

        ShadowLog.clear();
        PhoneRing.ringdown(true, "8817", "{\"photoType\":1,\"cropEnabled\":false,\"width\":300,\"height\":450,\"aspectX\":1,\"aspectY\":1}");
        AppStart.answerActivity(activity, started(), Uri.fromFile(png));
        String taken = lastScript();
        assertTrue(taken, taken.startsWith("JackWinnerPot.onCropPicBack(\"" + activity.getFilesDir().getAbsolutePath()));
        assertTrue(new File(taken.split("\"")[1]).length() > 0);

        PhoneRing.ringdown(true, "8817", "{\"photoType\":1,\"cropEnabled\":true,\"width\":300,\"height\":450,\"aspectX\":1,\"aspectY\":1}");
        Intent camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = started();
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
        assertEquals(300, crop.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Uri output = crop.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        assertEquals("JackWinnerPot.onCropPicBack(\"" + new File(output.getPath()).getAbsolutePath() + "\")", lastScript());
    }

    @Test
    public void logEvent8818() {
        PhoneRing.ringdown(true, "8818", "level_up");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("level_up", ShadowLog.getLogsForTag(AppEventsLogger.TAG).get(0).msg);
    }

    @Test
    public void datePicker8819() {
        PhoneRing.ringdown(true, "8819", "{\"type\":2,\"y\":2026,\"m\":0,\"d\":15}");
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(15, dialog.getDatePicker().getDayOfMonth());
        dialog.updateDate(2027, 4, 9);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("JackWinnerPot.onSelectDateBack(\"2027\",\"4\",\"9\");", lastScript());
    }

    @Test
    public void orientation8822() {
        PhoneRing.ringdown(true, "8822", "V");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        PhoneRing.ringdown(true, "8822", "H");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void storedValues8800And8802() {
        AppConfig.adjustData = "adj";
        AppConfig.agentID = "agent";
        assertEquals("adj", PhoneRing.ringdown(false, "8800", ""));
        assertEquals("agent", PhoneRing.ringdown(false, "8802", ""));
    }

    @Test
    public void backKeyGoesToScriptWithoutFinishing() {
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(scripts().isEmpty());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("JackWinnerPot.onBackPressed()", lastScript());
        assertFalse(activity.isFinishing());
    }
}
