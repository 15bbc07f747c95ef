/*
 * Keeps a static counter that track raises by one and StyleReporter reads.
 */
package app.base.shared.style;

/** Counts the draws made in a skin style other than the default one. */
public class StyleTracker {
    public static int count;

    public static void track() {
        count++;
    }
}
