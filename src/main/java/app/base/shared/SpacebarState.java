/*
 * Holds one static flag, false until some code sets it, shared across the process.
 */
package app.base.shared;

/** Whether the space bar shows a language label. */
public class SpacebarState {
    public static boolean textShown;
}
