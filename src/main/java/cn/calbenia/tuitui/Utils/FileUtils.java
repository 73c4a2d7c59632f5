package cn.calbenia.tuitui.Utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.calbenia.tuitui.Config.Constants;

/**
 * The folder on external storage for the photo / crop output and the JPEG that is uploaded.
 */
public class FileUtils {

    public static final String FINISHSDPATH = Constants.BASE_PATH + "pic/";
    // 上传的图片文件名
    public static final String BITMAPTOFILENAME = "upload.jpg";
    // 拍照、裁剪输出的文件名
    public static final String HEADPIC = "head.jpg";

    /**
     * Writes the bitmap as JPEG to FINISHSDPATH + BITMAPTOFILENAME, creating the folder.
     */
    public static void saveBitmapToFile(Bitmap bitmap) {
        File dir = new File(FINISHSDPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, BITMAPTOFILENAME));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 是否有存储卡
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
