/*
 * Encodes a string with ZXing's QRCodeWriter into a BitMatrix of width by width. It then copies
 * each module into an ARGB pixel array and builds an Android Bitmap from that array. An encoding
 * failure is printed and gives null instead of a bitmap.
 */
package app.common;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * Draws a square black-and-white QR bitmap that is width pixels on each side.
 */
public class QrCodeGenerator {
    /**
     * 生成二维码的图片
     * @param url 要生成二维码的连接
     * @param width 二维码的宽度
     * @return Bitmap
     */
    public static Bitmap createQrCode(String url, int width) {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        // 指定字符编码为“utf-8”
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 指定二维码的纠错等级为高级

        hints.put(EncodeHintType.ERROR_CORRECTION,ErrorCorrectionLevel.H);
        // 设置图片的边距
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = null;

        int[] pixels = null;
        try {
            matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, // 二维码
                    width, width, hints);
            // 创建像素数组
            pixels = new int[width * width];

            // Fills the array in row-major order at index y * width + x. With width 300, the
            // module at x=5, y=2 lands at index 605.
            for (int y = 0; y < width; y++) { // 循环行（高度）
                for (int x = 0; x < width; x++) { // 循环列（宽度）
                    if (matrix.get(x, y)) { // 判断是否为黑点
                        pixels[y * width + x] = 0xff000000; // 设置黑色
                    } else {
                        pixels[y * width + x] = 0xffffffff; // 设置白色
                    }
                }
            }
            // ARGB_8888 keeps the opaque black and white values exactly as they were written.
            Bitmap bitmap = Bitmap.createBitmap(width, width,
                    Bitmap.Config.ARGB_8888);

// 通过像素数组生成bitmap
            bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only after a WriterException, so callers get null and have to handle it.
        return null;
    }
}
