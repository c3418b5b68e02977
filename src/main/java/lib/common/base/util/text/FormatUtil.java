/*
 * Formats numbers into per-character arrays for digit-by-digit display.
 */
package lib.common.base.util.text;

import java.util.Locale;

/**
 * @description: 文字格式化
 */
public class FormatUtil {

    /**
     * 数值（0~100）按"000.0"格式拆成单个字符，如"60.7"得到{"0","6","0",".","7"}，至少5项
     */
    public static String[] splitDigits(String value) {
        // The value is zero-padded to width 5 with one decimal, for example 7 → "007.0" →
        // {"0","0","7",".","0"}. A value that does not parse throws NumberFormatException to the
        // caller.
        String text = String.format(Locale.US, "%05.1f", Float.parseFloat(value));
        String[] digits = new String[text.length()];
        for (int i = 0; i < digits.length; i++) {
            digits[i] = String.valueOf(text.charAt(i));
        }
        return digits;
    }
}
