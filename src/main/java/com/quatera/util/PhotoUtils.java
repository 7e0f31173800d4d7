/*
 * Lets script code fetch a picture from the camera or the photo album, optionally crops it with
 * uCrop, and hands back the path of the resulting JPEG. getPhonePhoto stores the crop settings in
 * static fields and launches the camera or the picker on the UI thread. The outcome arrives
 * through onActivityResult, which either starts uCrop or decodes and saves the image. It then
 * reports the file path with PhoneRing.ringup. photoUri, cropOutputUri and the size fields are
 * static state, written when a request starts and read when its result returns.
 */
package com.quatera.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import com.quatera.PhoneRing;
import com.quatera.activity.JackMainActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUtils {

    /**
     * Request codes passed to startActivityForResult; onActivityResult treats CROP the same as
     * UCrop.REQUEST_CROP, and CAMERA_PERMISSIONS tags the camera permission request.
     */
    public static final int GET_BY_CAMERA = 0x16;
    public static final int GET_BY_ALBUM = 0x15;
    public static final int CROP = 0x13;
    public static final int CAMERA_PERMISSIONS = 0x17;

    /**
     * Written by startUCrop and read back when the crop result returns, so a crop must have been
     * started in this process before that result arrives.
     */
    private static Uri cropOutputUri;
    /**
     * Only set below Android Q, where the camera writes to a plain file; the media scanner
     * broadcast after a camera result uses it.
     */
    public static File photoFile;

    /**
     * Defaults until getPhonePhoto overwrites them: width and height cap the cropped result size,
     * aspectX:aspectY sets the crop frame ratio.
     */
    public static int width = 300;
    public static int height = 450;
    public static int aspectX = 500;
    public static int aspectY = 800;
    public static boolean cropEnabled = true;
    public static boolean cropFromJs = false;

    /**
     * Set by openCamera before launching the camera and read in the GET_BY_CAMERA branch, because
     * the image location is fixed beforehand rather than taken from the result intent.
     */
    private static Uri photoUri;

    /**
     * Every key is required: getInt and getBoolean throw JSONException on a missing key, which is
     * swallowed, so nothing launches, though fields parsed before the failure keep their new
     * values.
     */
    public static void getPhonePhoto(String infoJsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(infoJsonStr);
            int photoType = jsonObject.getInt("photoType");
            cropEnabled = jsonObject.getBoolean("cropEnabled");
            width = jsonObject.getInt("width");
            height = jsonObject.getInt("height");
            aspectX = jsonObject.getInt("aspectX");
            aspectY = jsonObject.getInt("aspectY");
            // photoType 1 opens the camera, 2 the album, and any other value does nothing; both
            // are posted to the activity's UI thread whatever thread calls this.
            if (photoType == 1) {
                JackMainActivity.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoUtils.openCamera(JackMainActivity.activity,null);
                    }
                });
            } else if (photoType == 2) {
                JackMainActivity.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoUtils.pickFromAlbum(JackMainActivity.activity);
                    }
                });
            }

        } catch (JSONException e) {

        }

    }

    /**
     * 是否有相应权限
     */
    public static Boolean hasPermission(Context context, String permission) {

        // Before Android M permissions are granted at install time, so there is nothing to check
        // at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            return true;
        }

        return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 打开手机相册
     *
     * @param activity
     */
    public static void pickFromAlbum(Activity activity) {

        // Android 13 and later use the media read permissions, earlier versions storage access.
        // When missing, only the request is made and the picker is not opened, so this must be
        // called again after the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
                // 动态请求权限
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, JackMainActivity.RC_WRITE_EXTERNAL_STORAGE);
                return ;

            }
        } else {
            // 判断权限是否已经授予(申请SD卡访问权限是为了能读取到相册的图片)
            if (!hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 动态请求权限
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, JackMainActivity.RC_WRITE_EXTERNAL_STORAGE);
                return ;

            }
        }


        // Results come back to onActivityResult under GET_BY_ALBUM, where data.getData() supplies
        // the chosen image.
        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        pickIntent.setType("image/*");
        activity.startActivityForResult(pickIntent, GET_BY_ALBUM);
    }

    /**
     * 打开相机
     */
    public static void openCamera(Activity activity,OnMakePicFile outputFile) {
        // Without camera permission this only asks for it and returns; the camera is not opened in
        // this call.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSIONS);
            return;
        }
        // A caller-supplied OnMakePicFile decides where the photo goes; with null the default
        // createPhotoUri is used. A null URI from either one means no camera is launched.
        if(outputFile == null) photoUri = createPhotoUri(activity);
        else photoUri = outputFile.createPhotoUri(activity);
        if (photoUri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to photoUri, which is why the
            // result handler reads photoUri instead of the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            activity.startActivityForResult(intent, GET_BY_CAMERA);
        }
    }

    /**
     * Lets a caller of openCamera supply its own output URI in place of createPhotoUri.
     */
    public interface OnMakePicFile{
        Uri createPhotoUri (Activity activity);
    }

    /**
     * 为相机创建临时文件
     */
    public static Uri createPhotoUri (Activity activity) {

        // From Q on, a MediaStore row named by the current milliseconds is inserted and its
        // content URI returned. insert can return null, which makes openCamera skip the launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String status = Environment.getExternalStorageState();
            String time = String.valueOf(System.currentTimeMillis());
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, time);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Uses external storage when it is mounted, otherwise the internal media collection.
            if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
                photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            }
        } else {

            photoFile = new File(
                    new StringBuffer().append(FileUtils.getCameraPhotoDir(activity))
                            .append(File.separator).append(System.currentTimeMillis())
                            .append(".jpg").toString());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(activity,activity.getPackageName()+".fileprovider",photoFile);
            }else{
                photoUri = Uri.fromFile(photoFile);
            }

        }
        return photoUri;
    }

    private static void startUCrop(Activity activity, Uri sourceUri, int maxWidth, int maxHeight,int aspectX,int aspectY) {

        cropOutputUri = Uri.parse(new StringBuffer()
                .append("file:///")
                .append(FileUtils.getCropOutputDir(activity))
                .append(File.separator)
                .append(System.currentTimeMillis())
                .append(".jpg").toString());

        UCrop uCrop = UCrop.of(sourceUri, cropOutputUri);
        // The crop frame keeps the ratio aspectX:aspectY, such as 500:800.
        uCrop.withAspectRatio(aspectX, aspectY);

        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setHideBottomControls(true);
        // JPEG quality 35 of 100 for the cropped output.
        options.setCompressionQuality(35);
        options.setMaxScaleMultiplier(3.0f);
        options.setToolbarTitle("Crop");

        options.setCropGridStrokeWidth(2);
        options.setCropFrameStrokeWidth(2);

        options.setToolbarWidgetColor(Color.GREEN);
        options.setToolbarColor(Color.BLACK);
        options.setStatusBarColor(Color.BLACK);

        // The result is scaled down to fit within maxWidth x maxHeight, for example at most
        // 300x450 with the defaults.
        uCrop.withMaxResultSize(maxWidth, maxHeight);
        uCrop.withOptions(options);
        uCrop.start(activity);
    }


    /**
     * 返回的图片路径
     */
    public static String onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The path is returned only for a crop result. For album or camera results this either
        // starts a crop or saves directly and returns null, and any non-OK result returns null
        // with no callback.
        String path = null;
        if (resultCode == Activity.RESULT_OK) {
            // uCrop reports under its own code and CROP is accepted too; either way the file at
            // cropOutputUri is the result.
            if ((requestCode == UCrop.REQUEST_CROP) || (requestCode == CROP)) {
                File out = new File(cropOutputUri.getPath());
                Log.e("DLog","exist: " + out.exists());
                path = out.getAbsolutePath();
            } else {
                Uri uri = null;
                switch (requestCode) {
                    case GET_BY_ALBUM:
                        try {
                            uri = data.getData(); // 照片路径
                            if (cropEnabled) {
                                // 剪切
                                if(uri!=null) {
                                    // Cropping is skipped when the picker returns no URI. With
                                    // cropping off, a null bitmap from loadBitmapFromUri makes
                                    // saveBitmap throw, and the catch below swallows it, so no
                                    // callback is sent.
                                    startUCrop(activity, uri, width, height,aspectX,aspectY);
                                }
                            } else {
                                // 直接使用图片
                                saveBitmap(activity,loadBitmapFromUri(activity,uri));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case GET_BY_CAMERA:
                        try {
                            // photoUri is the location chosen in openCamera, since the camera
                            // wrote there.
                            uri = photoUri; // 照片路径
                            if (cropEnabled) {
                                // 剪切

                                startUCrop(activity, uri, width, height,aspectX,aspectY);
                            }
                            else {
                                // 直接使用图片
                                saveBitmap(activity,loadBitmapFromUri(activity,uri));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
						// Below Q the photo is a plain file, so the media scanner is told to add
						// it to the gallery; from Q on it was already inserted through MediaStore.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
							activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile)));
						}
                        break;
                }
                // Left null so the callback here fires only for crop results; the no-crop path
                // reports from saveBitmap instead.
                path = null;
            }
        }
        if (path != null) {

            // Builds a script call such as JackWinnerPot.onCropPicBack("/path/123.jpg") with the
            // path inside double quotes.
            PhoneRing.ringup(String.format("JackWinnerPot.onCropPicBack(\"%s\")", path));
            return path;
        }
        return null;
    }

    /**
     * Writes the bitmap at JPEG quality 100 into the Cocos2d-x writable directory under a
     * milliseconds name, then reports that path. On an I/O error it only prints the stack trace
     * and sends no callback.
     */
    public static void saveBitmap(Activity activity,Bitmap bitmap) {
        String path = Cocos2dxHelper.getWritablePath();
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(path, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            PhoneRing.ringup(String.format("JackWinnerPot.onCropPicBack(\"%s\")", file.getPath()));

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * 采样率压缩
     *
     * @param filePath 待压缩图片路径
     * @return 压缩后的图片
     */
    public static Bitmap decodeScaledBitmap(String filePath, float maxHeight, float maxWidth) {

        // 只解析图片边沿，获取宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        // 压缩比，表示压缩为原图大小的几分之一，如果该值为2，则表示压缩为原图的1/2
        int scaleFactor = 1;
        // Only the longer side is checked. A 4000x3000 image with maxWidth 1000 gives 4000/1000 =
        // 4, decoding to about 1000x750. Square images keep factor 1.
        if (w > h && w > maxWidth) {
            scaleFactor = (int) (options.outWidth / maxWidth);
        } else if (w < h && h > maxHeight) {
            scaleFactor = (int) (options.outHeight / maxHeight);
        }
        // 防止为0
        if (scaleFactor <= 0) {
            scaleFactor = 1;
        }
        options.inSampleSize = scaleFactor;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // 设置位图可以被净化, 当存储Pixel的内存空间在系统内存不足时可以被回收
        options.inPurgeable = true;
        // 设置位图能够共享一个指向数据源的引用，或是拷贝它
        options.inInputShareable = true;
        // 解析图片到内存
        return BitmapFactory.decodeFile(filePath, options);
    }


    /**
     * The isRecycled check keeps a bitmap from being recycled twice.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }


    // 从uri中获取图片的bitmap
    public static Bitmap loadBitmapFromUri(Activity activity,Uri uri) throws FileNotFoundException, IOException {
        Bitmap bitmap = null;
        ContentResolver resolver = activity.getContentResolver();
        InputStream is = resolver.openInputStream(uri);
        // 先获取图片大小(这个操作很快)
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inJustDecodeBounds = true;
        options1.inDither = true;
        options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(is, null, options1);
        is.close();
        int imageSizeWidth = options1.outWidth;
        int imageSizeHigh = options1.outHeight;
        // -1 dimensions mean the data could not be decoded as an image, so null is returned.
        if ((imageSizeWidth == -1) || (imageSizeHigh == -1))
            return null;
        // 以原始尺寸重新解码
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inJustDecodeBounds = false;
        // inSampleSize 1 keeps the original resolution, so large photos are loaded whole into
        // memory.
        options2.inSampleSize = 1;
        options2.inDither = true;
        options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
        is = activity.getContentResolver().openInputStream(uri);
        bitmap = BitmapFactory.decodeStream(is, null, options2); // 重新生成BitMap
        is.close();
        return bitmap;
    }

}
