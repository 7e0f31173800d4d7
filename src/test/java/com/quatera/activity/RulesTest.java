package com.quatera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.DocumentsContract;

import com.quatera.PhoneRing;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** The rules, branches and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    JackMainActivity activity = Robolectric.buildActivity(JackMainActivity.class).setup().get();

    @Test
    public void googleDnsParsesDropsEmptyKeepsEarlierListsAndExpires() throws Exception {
        activity.GoogleDns("a.example", new JSONObject("{\"Status\":0,\"RD\":true,"
                + "\"Question\":[{\"name\":\"a.example.\",\"type\":1}],"
                + "\"Answer\":[{\"name\":\"a.example.\",\"type\":1,\"TTL\":300,\"data\":\"1.2.3.4.\"},"
                + "{\"name\":\"a.example.\",\"type\":1,\"TTL\":300,\"data\":\"\"}]}"));
        assertTrue(activity.isSuccessful() && activity.isRd() && !activity.isTc());
        assertEquals(1, activity.getAnswers().size());
        JackMainActivity.Answer answer = activity.getAnswers().get(0);
        assertEquals("1.2.3.4", answer.getAvailableData());

        activity.GoogleDns("a.example", new JSONObject("{\"Status\":3,\"Answer\":[{\"data\":\"\"}]}"));
        assertFalse(activity.isSuccessful());
        assertEquals(1, activity.getQuestions().size());
        assertTrue(activity.isAnswersEmpty());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(291));
        assertTrue(answer.isExpired());
        assertNull(answer.getAvailableData());

        try {
            activity.GoogleDns("b.example", new JSONObject("{\"Answer\":[]}"));
            fail("a response without Status must throw");
        } catch (JSONException expected) {
            assertEquals("b.example", activity.getHost());
        }
    }

    @Test
    public void hostLatchesReleaseWaitersOnlyWhenCountedDown() throws Exception {
        assertTrue(activity.await("h", 1, TimeUnit.MILLISECONDS));
        activity.createLatch("h");
        assertFalse(activity.await("h", 1, TimeUnit.MILLISECONDS));
        activity.countDownLatch("h");
        assertTrue(activity.await("h", 1, TimeUnit.MILLISECONDS));
    }

    @Test
    public void getPathResolvesPrimaryAndDownloadsDocumentsFilesAndPhotos() {
        String authority = "com.android.externalstorage.documents";
        String downloads = "com.android.providers.downloads.documents";
        for (String name : new String[]{authority, downloads}) {
            ResolveInfo provider = new ResolveInfo();
            provider.providerInfo = new ProviderInfo();
            provider.providerInfo.authority = name;
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        }
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/a.jpg",
                JackMainActivity.getPath(activity, DocumentsContract.buildDocumentUri(authority, "primary:DCIM/a.jpg")));
        assertNull(JackMainActivity.getPath(activity, DocumentsContract.buildDocumentUri(authority, "1A2B-3C4D:DCIM/a.jpg")));
        assertEquals("/storage/emulated/0/Download/a.pdf", JackMainActivity.getPath(activity,
                DocumentsContract.buildDocumentUri(downloads, "raw:/storage/emulated/0/Download/a.pdf")));
        assertNull(JackMainActivity.getPath(activity, DocumentsContract.buildDocumentUri(downloads, "msf:12")));
        assertEquals("/sdcard/b.png", JackMainActivity.getPath(activity, Uri.parse("file:///sdcard/b.png")));
        assertEquals("p9", JackMainActivity.getPath(activity, Uri.parse("content://com.google.android.apps.photos.content/x/p9")));
    }

    @Test
    public void requestsMissingAKeyShowNothing() {
        PhoneRing.ringdown(true, "8819", "{\"type\":1,\"y\":2026,\"m\":0}");
        PhoneRing.ringdown(true, "8817", "{\"photoType\":2,\"cropEnabled\":false,\"width\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void vibrateFallsBackTo500Ms() {
        PhoneRing.ringdown(false, "8807", "long");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void refusalShowsNothingWithoutForceAndAsksAgainWhenRationaleIsDue() {
        PhoneRing.ringdown(true, "8827", "soft");
        JobsTest.answerPermissions(activity, false);
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                android.Manifest.permission.READ_MEDIA_IMAGES, true);
        PhoneRing.ringdown(true, "8827", "force");
        JobsTest.answerPermissions(activity, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This app requires these permissions", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JobsTest.answerPermissions(activity, true);
        assertTrue(JobsTest.scripts().get(0).startsWith("JackWinnerPot.onZhiwenBack("));
    }

    @Test
    public void md5IsThirtyTwoLowercaseHexDigits() {
        assertEquals("0cc175b9c0f1b6a831c399e269772661", activity.MD5("a"));
    }
}
