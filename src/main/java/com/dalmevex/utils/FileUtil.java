package com.dalmevex.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /** The picture file under the app's files directory for the given name (name.jpg). */
    public static File getSaveFile(Context context, String name) {
        return new File(context.getFilesDir(), name + ".jpg");
    }
}
