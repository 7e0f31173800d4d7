package com.quatera.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DeviceIdentifier {

    private static String uniqueIdentifier = "";

    private DeviceIdentifier() {
    }

    public static String getUniqueIdentifier(Context context) {
        if (TextUtils.isEmpty(uniqueIdentifier)) {
            if (context != null) {
                uniqueIdentifier = generateUniqueIdentifier(context.getApplicationContext());

                System.out.println("Device unique identifier: " + uniqueIdentifier);
            } else {
                throw new IllegalArgumentException("The context can not be empty!");
            }
        }

        return uniqueIdentifier;
    }

    private static synchronized String generateUniqueIdentifier(Context context) {
        String fileName = context.getPackageName() + ".prefs";
        String key = context.getPackageName() + ".deviceid";

        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String uuid = prefs.getString(key, null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (hasPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
                    && hasPermission(context, Manifest.permission.READ_MEDIA_VIDEO)) {
                String uuid_i = IdentifierCore.readUUIDFromFile(context);

                if (uuid_i != null && uuid != null && !uuid.equals(uuid_i)) {
                    uuid = uuid_i;
                }
            }
        } else {
            if (hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String uuid_i = IdentifierCore.readUUIDFromFile(context);

                if (uuid_i != null && uuid != null && !uuid.equals(uuid_i)) {
                    uuid = uuid_i;
                }
            }
        }

        if (uuid == null || uuid.length() == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!hasPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
                        && !hasPermission(context, Manifest.permission.READ_MEDIA_VIDEO)) {
                    throw new RuntimeException("Please determine whether have been granted 'android.permission.READ_MEDIA_IMAGES' permission.");
                }
            } else if (!hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                throw new RuntimeException("Please determine whether have been granted 'android.permission.READ_EXTERNAL_STORAGE' permission.");
            } else if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                throw new RuntimeException("Please determine whether have been granted 'android.permission.WRITE_EXTERNAL_STORAGE' permission.");
            }

            uuid = IdentifierCore.readUUIDFromFile(context);

            if (uuid == null || uuid.length() == 0) {
                uuid = IdentifierCore.generateUUID(context);
            }

            prefs.edit().putString(key, uuid).apply();
        }

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new UUIDRunnable(context, uuid));
        executor.shutdown();

        return uuid;
    }

    public static Boolean hasPermission(final Context context, final String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    private static final class UUIDRunnable implements Runnable {

        private final Context context;
        private final String uniqueIdentifier;

        UUIDRunnable(Context context, String uniqueIdentifier) {
            this.context = context;
            this.uniqueIdentifier = uniqueIdentifier;
        }

        @Override
        public void run() {
            IdentifierCore.checkUUID(this.context, this.uniqueIdentifier);
        }
    }
}
