/*
 * Compresses a bitmap to JPEG at quality 90 under ImageUtils.IMAGE_DIR and returns the file path.
 * Every failure is reported as an empty string instead of an exception.
 */
package com.ralnozo.yth.selectphoto.util;

import android.graphics.Bitmap;

import com.ralnozo.yth.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把选好的图片写成 JPEG（ImageUtils.IMAGE_DIR/name.jpg），供上传。
 */
public class ImageSaver {

    /** 返回写好的文件路径；位图为空或写入失败返回 ""。 */
    public static String save(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return "";
        }
        // The name is used as given plus .jpg, so saving twice under one name overwrites the file.
        File file = new File(ImageUtils.IMAGE_DIR, name + ".jpg");
        FileOutputStream out = null;
        try {
            // The directory is created first; mkdirs returns false when it already exists, and
            // that result is ignored.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            // A false result from compress is treated like a failure and gives an empty string.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return "";
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // The stream is closed on every path, including the early returns inside try.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
