package com.quatera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;

import com.quatera.activity.JackMainActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The app's host here: starts JackMainActivity under Robolectric, then plays the game's script and
 * the device's user from the file named by -Dscript (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private Application app;
    private JackMainActivity activity;
    private ShadowActivity.IntentForResult lastForResult;
    private Intent permissionRequest;
    private Dialog lastDialog;
    private int logsSeen;
    private int orientation;
    private String clip;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        addApp(pm, new ComponentName("com.android.vending", "Store"), "market");
        addApp(pm, new ComponentName("com.android.browser", "Browser"), "http", "https");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60");
        activity = Robolectric.buildActivity(JackMainActivity.class).setup().get();
        orientation = activity.getRequestedOrientation();
        report();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            play(line.trim().split(" ", 3));
            report();
        }
    }

    /** Installs an app whose activity views the given URI schemes. */
    public static void addApp(ShadowPackageManager pm, ComponentName name, String... schemes) throws Exception {
        pm.addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        pm.addIntentFilterForActivity(name, filter);
    }

    /** The user's answer to a permission request, delivered as the permission controller does. */
    public static void answerPermissions(Activity activity, Intent request, boolean grant) {
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(permissions);
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * RESULT_OK for an activity started for a result, with URI as data (a relative file: URI from the
     * current folder). A camera given EXTRA_OUTPUT writes the photo, URI's content, there and returns no data.
     */
    public static void answerActivity(Activity activity, Intent request, Uri uri) throws IOException {
        if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            uri = Uri.fromFile(new File(uri.getSchemeSpecificPart()).getAbsoluteFile());
        }
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()) && output != null && uri != null) {
            ContentResolver resolver = activity.getContentResolver();
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = resolver.openOutputStream(output)) {
                in.transferTo(out);
            }
            uri = null;
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, uri == null ? null : new Intent().setData(uri));
    }

    private void play(String[] w) throws Exception {
        switch (w[0]) {
            case "ui":
            case "now":
                String param = w.length > 2 ? w[2] : "";
                System.out.println("= " + PhoneRing.ringdown(w[0].equals("ui"), w[1], param));
                break;
            case "back":
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "grant":
            case "deny":
                answerPermissions(activity, permissionRequest, w[0].equals("grant"));
                break;
            case "return":
                answerActivity(activity, lastForResult.intent, w.length > 1 ? Uri.parse(w[1]) : null);
                break;
            case "ok":
                if (w.length > 1) {
                    String[] ymd = (w[1] + " " + w[2]).split(" ");
                    ((DatePickerDialog) lastDialog).updateDate(Integer.parseInt(ymd[0]),
                            Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
                }
                ((AlertDialog) lastDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                break;
            case "wait":
                long end = System.currentTimeMillis() + Long.parseLong(w[1]);
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(10);
                }
                break;
            default:
                System.out.println("? unknown command " + w[0]);
        }
    }

    /** Prints what the device would show since the last report, one line each. */
    private void report() {
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            if (item.tag.equals(Cocos2dxJavascriptJavaBridge.TAG) || item.tag.startsWith("Facebook")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        for (ShadowActivity.IntentForResult next : started) {
            Intent i = next.intent;
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
                permissionRequest = i;
                System.out.println("  permissions requested: "
                        + Arrays.toString(i.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
                continue;
            }
            System.out.println("  started: action=" + i.getAction() + " data=" + i.getData() + " type=" + i.getType()
                    + " package=" + i.getPackage() + " component=" + i.getComponent()
                    + " extras=" + (i.getExtras() == null ? "{}" : i.getExtras().toString()));
            if (next.requestCode >= 0) {
                lastForResult = next;
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("  dialog: " + dialog.getClass().getSimpleName() + " title=" + shadowOf(dialog).getTitle()
                    + (dialog instanceof DatePickerDialog ? "" : " message=" + shadowOf((AlertDialog) dialog).getMessage()));
        }
        if (activity.getRequestedOrientation() != orientation) {
            orientation = activity.getRequestedOrientation();
            System.out.println("  requested orientation: " + orientation);
        }
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        ShadowVibrator shadowVibrator = shadowOf(vibrator);
        if (shadowVibrator.isVibrating()) {
            System.out.println("  vibrating: " + shadowVibrator.getMilliseconds() + " ms");
            vibrator.cancel();
        }
        ClipData primary = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        String text = primary == null ? null : String.valueOf(primary.getItemAt(0).getText());
        if (text != null && !text.equals(clip)) {
            clip = text;
            System.out.println("  clipboard: " + text);
        }
    }
}
