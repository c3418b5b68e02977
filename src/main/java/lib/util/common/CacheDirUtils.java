/*
 * Resolves a named folder under the app's cache directory and creates it on first use.
 */
package lib.util.common;

import android.content.Context;

import java.io.File;

/**
 * @description: 缓存目录工具类
 */
public class CacheDirUtils {

    /**
     * 应用缓存目录下的子目录，不存在时创建
     *
     * @param context 上下文
     * @param name    子目录名
     * @return 子目录路径
     */
    public static String getDirPath(Context context, String name) {
        // External cache when mounted, otherwise the internal one.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the path comes back even if the folder could
            // not be made. For example, name "img" gives the cache directory plus "/img".
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
