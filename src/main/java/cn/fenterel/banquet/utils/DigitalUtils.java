/*
 * Shortens counts of 10000 or more to whole ten-thousands with a w suffix; for example, 12345
 * becomes 1w.
 */
package cn.fenterel.banquet.utils;

public class DigitalUtils {
    public static String transforToWords(long number) {
        return number < 10000 ? String.valueOf(number) : String.valueOf(number / 10000)
                + "w";
    }
}
