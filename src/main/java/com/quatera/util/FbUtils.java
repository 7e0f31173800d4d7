package com.quatera.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.quatera.activity.JackMainActivity;

public class FbUtils {

    public static CallbackManager callbackManager;

    public static void initFacebookSdk(Activity activity) {
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    public static void goToBrowser(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareToFacebook(String url) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
        new ShareDialog(JackMainActivity.activity).show(content);
    }

    public static void shareToWhatsapp(String text) {
        Intent intent = textIntent(text);
        intent.setPackage("com.whatsapp");
        startActivity(intent);
    }

    public static void shareToApp(String text) {
        startActivity(Intent.createChooser(textIntent(text), null));
    }

    public static void chatInWhatsApp(String phone) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + phone)));
    }

    private static Intent textIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    // A missing app must not crash the game.
    private static void startActivity(Intent intent) {
        try {
            JackMainActivity.activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
        }
    }
}
