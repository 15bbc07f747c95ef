/*
 * Keeps the application context in a static field that App.onCreate sets.
 */
package app.base.shared;

import android.content.Context;

/** The application context for code that is handed no context. */
public class AppHolder {
    public static Context context;
}
