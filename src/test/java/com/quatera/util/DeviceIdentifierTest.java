/*
 * Robolectric tests of how DeviceIdentifier.getUniqueIdentifier chooses its result. It must throw
 * when no media permission is held and nothing is stored. With the permissions it returns a UUID
 * kept in the app's preferences, and it prefers a UUID written by IdentifierCore.writeUUID2File
 * over the stored one.
 */
package com.quatera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetCachedIdentifier() {
        // The field is static, so it is set again before each test to keep one test's identifier
        // from reaching the next.
        ReflectionHelpers.setStaticField(DeviceIdentifier.class, "uniqueIdentifier", "");
    }

    void storeInPrefs(String uuid) {
        // The file name and key are the package name plus ".prefs" and ".deviceid". commit writes
        // before it returns.
        app.getSharedPreferences(app.getPackageName() + ".prefs", Context.MODE_PRIVATE).edit()
                .putString(app.getPackageName() + ".deviceid", uuid).commit();
    }

    @Test
    public void needsThePermissionsWhenNothingIsStored() {
        try {
            DeviceIdentifier.getUniqueIdentifier(app);
            // fail throws an AssertionError, which is not a RuntimeException, so the catch below
            // does not hide it.
            fail("no UUID may be made without the media permissions");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void keepsStoredUuidWhileNoSharedFileHoldsOne() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        storeInPrefs("STORED-UUID");
        assertEquals("STORED-UUID", DeviceIdentifier.getUniqueIdentifier(app));
    }

    @Test
    public void uuidInTheSharedFileWinsOverTheStoredOne() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        storeInPrefs("STORED-UUID");
        // Both sources hold a UUID here, so the test shows which one getUniqueIdentifier prefers.
        IdentifierCore.writeUUID2File(app, "FILE-UUID");
        assertEquals("FILE-UUID", DeviceIdentifier.getUniqueIdentifier(app));
    }
}
