/*
 * Two static fields holding a list position and offset for later restoring.
 */
package com.baidu.simeji.kdblayout;

/** Where the language list was scrolled to when the layout chooser opened. */
public class KdbLayoutState {
    public static int scrollPosition;
    public static int scrollOffset;
}
