package com.quatera.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class IdentifierCore {

    static final String DEVICE_FILE = "system_id";

    private final static String PATH_SYSTEM = "System/";
    private final static String PATH_DOCUMENTS = Environment.DIRECTORY_DOCUMENTS + "/";
    private final static String PATH_DOWNLOADS = Environment.DIRECTORY_DOWNLOADS + "/";

    static String generateUUID(Context context) {
        UUID uuid;

        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final boolean badId = "9774d56d682e549c".equals(androidId);

        if (androidId == null || badId) {
            uuid = UUID.randomUUID();
        } else {
            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
        }

        return uuid.toString().toUpperCase();
    }

    static String readUUIDFromFile(Context context) {
        String filePath;
        String uuid = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filePath = PATH_DOCUMENTS;
            uuid = MediaStoreManager.readFileFromDocuments(context, getRelativePath(filePath, true));

            if (isNullOrEmpty(uuid)) {
                uuid = MediaStoreManager.readFileFromDocuments(context, getRelativePath(filePath, false));
            }

            if (isNullOrEmpty(uuid)) {
                filePath = PATH_DOWNLOADS;
                uuid = MediaStoreManager.readFileFromDownloads(context, getRelativePath(filePath, true));
            }

            if (isNullOrEmpty(uuid)) {
                uuid = MediaStoreManager.readFileFromDownloads(context, getRelativePath(filePath, false));
            }
        } else {
            uuid = readFile(getPublicDir(Environment.DIRECTORY_DOCUMENTS, true));

            if (isNullOrEmpty(uuid)) {
                uuid = readFile(getPublicDir(Environment.DIRECTORY_DOCUMENTS, false));
            }

            if (isNullOrEmpty(uuid)) {
                uuid = readFile(getPublicDir(Environment.DIRECTORY_DOWNLOADS, true));
            }

            if (isNullOrEmpty(uuid)) {
                uuid = readFile(getPublicDir(Environment.DIRECTORY_DOWNLOADS, false));
            }
        }

        return uuid;
    }

    static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    private static String getRelativePath(String path, boolean isSystemDir) {
        return path + ((isSystemDir) ? PATH_SYSTEM : "");
    }

    static void writeUUID2File(Context context, String uuid) {
        String filePath;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filePath = PATH_DOCUMENTS;
            MediaStoreManager.insertFileIntoDocuments(context, getRelativePath(filePath, true), uuid);
            MediaStoreManager.insertFileIntoDocuments(context, getRelativePath(filePath, false), uuid);

            filePath = PATH_DOWNLOADS;
            MediaStoreManager.insertFileIntoDownloads(context, getRelativePath(filePath, true), uuid);
            MediaStoreManager.insertFileIntoDownloads(context, getRelativePath(filePath, false), uuid);
        } else {
            writeFile(getPublicDir(Environment.DIRECTORY_DOCUMENTS, true), uuid);
            writeFile(getPublicDir(Environment.DIRECTORY_DOCUMENTS, false), uuid);
            writeFile(getPublicDir(Environment.DIRECTORY_DOWNLOADS, true), uuid);
            writeFile(getPublicDir(Environment.DIRECTORY_DOWNLOADS, false), uuid);
        }
    }

    private static File getPublicDir(String type, boolean isRoot) {
        File dataDir = Environment.getExternalStoragePublicDirectory(type);

        if (isRoot) {
            dataDir = new File(dataDir, PATH_SYSTEM);
        }

        return dataDir;
    }

    static void writeFile(File dir, String uuid) {
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return;
            }
        }

        FileWriter writer = null;
        try {
            File file = new File(dir, DEVICE_FILE);
            writer = new FileWriter(file, false);
            writer.write(uuid);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static String readFile(File dir) {
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }

        File file = new File(dir, DEVICE_FILE);

        if (!file.exists() || !file.isFile()) {
            return null;
        }

        String str = null;

        try {
            str = readInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return str;
    }

    static void checkUUID(Context context, String uuid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final String filePath = PATH_DOCUMENTS;
            final String uuid_d = MediaStoreManager.readFileFromDocuments(context, getRelativePath(filePath, true));
            if (isNullOrEmpty(uuid_d)) {
                MediaStoreManager.insertFileIntoDocuments(context, getRelativePath(filePath, true), uuid);
            }

            final String uuid_d1 = MediaStoreManager.readFileFromDocuments(context, getRelativePath(filePath, false));

            if (isNullOrEmpty(uuid_d1)) {
                MediaStoreManager.insertFileIntoDocuments(context, getRelativePath(filePath, false), uuid);
            }

            final String filePath2 = PATH_DOWNLOADS;
            final String uuid_d2 = MediaStoreManager.readFileFromDownloads(context, getRelativePath(filePath2, true));

            if (isNullOrEmpty(uuid_d2)) {
                MediaStoreManager.insertFileIntoDownloads(context, getRelativePath(filePath2, true), uuid);
            }

            final String uuid_d3 = MediaStoreManager.readFileFromDownloads(context, getRelativePath(filePath2, false));

            if (isNullOrEmpty(uuid_d3)) {
                MediaStoreManager.insertFileIntoDownloads(context, getRelativePath(filePath2, false), uuid);
            }
        } else {
            if (isNullOrEmpty(readFile(getPublicDir(Environment.DIRECTORY_DOCUMENTS, true)))) {
                writeFile(getPublicDir(Environment.DIRECTORY_DOCUMENTS, true), uuid);
            }

            if (isNullOrEmpty(readFile(getPublicDir(Environment.DIRECTORY_DOCUMENTS, false)))) {
                writeFile(getPublicDir(Environment.DIRECTORY_DOCUMENTS, false), uuid);
            }

            if (isNullOrEmpty(readFile(getPublicDir(Environment.DIRECTORY_DOWNLOADS, true)))) {
                writeFile(getPublicDir(Environment.DIRECTORY_DOWNLOADS, true), uuid);
            }

            if (isNullOrEmpty(readFile(getPublicDir(Environment.DIRECTORY_DOWNLOADS, false)))) {
                writeFile(getPublicDir(Environment.DIRECTORY_DOWNLOADS, false), uuid);
            }
        }
    }

    static void writeOutputStream(OutputStream out, String data) throws IOException {
        if (out != null) {
            out.write(data.getBytes());
            out.flush();
        }
    }

    static String readInputStream(InputStream is) {
        StringBuilder builderString = new StringBuilder();
        BufferedReader bufferReader = null;

        try {
            bufferReader = new BufferedReader(new InputStreamReader(is));
            String readString;

            while ((readString = bufferReader.readLine()) != null) {
                if (builderString.length() > 0) {
                    builderString.append("\r\n");
                }

                builderString.append(readString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return builderString.toString();
    }
}
