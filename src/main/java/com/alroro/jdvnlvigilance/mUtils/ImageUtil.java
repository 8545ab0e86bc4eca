package com.alroro.jdvnlvigilance.mUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Image files and intents: new picture files, downscaled bitmaps, the date of a picked image, and
 * the camera, gallery and video intents. Intents are started from the activity, whose
 * onActivityResult passes the result on to the fragments.
 */
public class ImageUtil {

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    // Longest and shortest side of a compressed image.
    private static final float MAX_LONG_SIDE = 816.0f;
    private static final float MAX_SHORT_SIDE = 612.0f;

    /**
     * A new file named prefix_yyyyMMdd_HHmmss in the shared Pictures/Vigilance folder: .jpg for
     * type 1, .mp4 for type 2, null for any other type. The file itself is not created.
     */
    public static File getOutputMediaFile(String prefix, int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Vigilance");
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.e("ImageUtil", "failed to create directory " + mediaStorageDir);
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            return new File(mediaStorageDir, prefix + "_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            return new File(mediaStorageDir, prefix + "_" + timeStamp + ".mp4");
        }
        return null;
    }

    /**
     * Decodes the image at filePath scaled down to fit 816x612 (either orientation) and turned
     * upright from its EXIF orientation. Null when the file is not an image.
     */
    public static Bitmap compressImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        float ratio = Math.min(MAX_LONG_SIDE / longSide, MAX_SHORT_SIDE / shortSide);

        int inSampleSize = 1;
        while (ratio < 1 && longSide / (inSampleSize * 2) >= longSide * ratio) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        if (ratio < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)), Math.max(1, Math.round(height * ratio)), true);
        }

        Matrix matrix = new Matrix();
        try {
            int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!matrix.isIdentity()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Last-modified time of the media behind uri, in epoch milliseconds as text. Taken from the
     * provider's document or media columns, otherwise from the file FilePath resolves.
     */
    public static String getLastModifiedDateUri(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
                    if (index != -1 && !cursor.isNull(index)) {
                        return String.valueOf(cursor.getLong(index));
                    }
                    // MediaStore keeps seconds.
                    index = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
                    if (index != -1 && !cursor.isNull(index)) {
                        return String.valueOf(cursor.getLong(index) * 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String path = FilePath.getPath(context, uri);
        return String.valueOf(path == null ? 0 : new File(path).lastModified());
    }

    /**
     * A new empty JPEG_yyyyMMdd_HHmmss_*.jpg file in the app's own Pictures folder.
     */
    public static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }

    /**
     * Opens the camera to write a photo into a new file and returns that file; the result comes
     * back to the activity with requestCode.
     */
    public static File captureImage(Activity activity, int requestCode) {
        File file = getOutputMediaFile("IMG", MEDIA_TYPE_IMAGE);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
        return file;
    }

    /**
     * Opens a picker for one image; the result's data is its content Uri.
     */
    public static void imageChooser(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
    }

    /**
     * Opens the camera to record a video; the result's data is the video's Uri.
     */
    public static void dispatchTakeVideoIntent(Activity activity, int requestCode) {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        activity.startActivityForResult(takeVideoIntent, requestCode);
    }
}
