/*
 * Helpers for upright photos: getBitmapDegree maps a file's EXIF orientation tag to an angle, and
 * rotateBitmapByDegree turns a bitmap by that angle into a new bitmap.
 */
package cn.calbenia.tuitui.Utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageUtil {

    /**
     * The rotation that the file's EXIF orientation asks for; 0 when it can't be read.
     */
    public static int getBitmapDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall to default and give 0, so only the three
            // pure rotations are undone.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    // 按角度旋转图片
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap over the full width and height applies the matrix and, with filter true,
        // smooths the result; for 90 or 270 the sides swap, e.g. 200x100 becomes 100x200.
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }
}
