package com.galreren.QunYiGuan.util;

import android.graphics.Bitmap;

import com.galreren.QunYiGuan.application.GlobalConsts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * An absolute http(s) URL stays as it is; a relative path is resolved on the image server.
     */
    public static String checkImgUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return GlobalConsts.IMG_IP + url;
    }

    public static void save(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
