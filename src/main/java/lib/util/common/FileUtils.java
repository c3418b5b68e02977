/*
 * File path helpers that accept null or empty paths without throwing.
 */
package lib.util.common;

import android.text.TextUtils;

import java.io.File;

/**
 * @description: 文件工具类
 */
public class FileUtils {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 文件扩展名（不含点），地址中的参数与锚点不计，没有时返回""
     */
    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Example: "dir.v2/b.tar.gz?v=1#top" → "dir.v2/b.tar.gz" → "b.tar.gz" → "gz". The folder
        // part is cut before the last dot is looked for, so a dot in a folder name is never taken.
        // A name like "README" gives "".
        String name = path;
        int cut = name.indexOf('?');
        if (cut >= 0) name = name.substring(0, cut);
        cut = name.indexOf('#');
        if (cut >= 0) name = name.substring(0, cut);
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }
}
