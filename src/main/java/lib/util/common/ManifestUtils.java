/*
 * Reads a value from the application's manifest meta-data through the PackageManager.
 */
package lib.util.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * @description: AndroidManifest读取
 */
public class ManifestUtils {

    /**
     * application下的meta-data，没有时返回null
     */
    public static Object getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all. A missing key
            // also gives null, and the value's type follows the manifest entry, such as String,
            // Integer or Boolean.
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
