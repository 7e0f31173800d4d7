// Stand-in for the Facebook SDK's ShareDialog (a sharing service, not rebuilt): it logs the link
// that would be shared.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final String TAG = "FacebookShare";

    public ShareDialog(Activity activity) {
    }

    public void show(ShareLinkContent content) {
        Log.i(TAG, String.valueOf(content.getContentUrl()));
    }
}
