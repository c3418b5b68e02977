/*
 * Decodes, overlays and saves bitmaps; failures give null or a log line, not an exception.
 */
package lib.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.FileOutputStream;
import java.io.IOException;

import lib.util.common.DebugLog;

/**
 * @description: 图片工具类
 */
public class ImageUtil {

    public static Bitmap decodeFile(String path) {
        // Gives null when the file is missing or is not a decodable image.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 把overlay画在base的(x, y)处，返回新的图片
     */
    public static Bitmap merge(Bitmap base, Bitmap overlay, int x, int y) {
        if (base == null) {
            return null;
        }
        // The copy is a mutable ARGB_8888 bitmap so a Canvas can draw on it, and base is left
        // unchanged. The caller owns both inputs and the new result. Overlay pixels that fall
        // outside the copy are clipped.
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        if (overlay != null) {
            new Canvas(result).drawBitmap(overlay, x, y, null);
        }
        return result;
    }

    /**
     * 保存图片，.png保存为PNG，其它为JPEG
     */
    public static void save(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        // Only a ".png" ending, in any letter case, selects PNG. The quality of 100 is ignored by
        // PNG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            // Write failures, including a path that cannot be opened, are only logged, and the
            // caller gets no signal.
            DebugLog.logException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
