/*
 * Replaces a colour's alpha byte, keeping red, green and blue.
 */
package com.baidu.simeji.common.util;

public class ColorUtils {
    /** The colour with its alpha replaced. */
    public static int getAlphaColor(int color, int alpha) {
        // 0xFF112233 with alpha 0x80 gives 0x80112233.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
