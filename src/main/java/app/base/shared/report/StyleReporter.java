/*
 * Copies StyleTracker's current count, as a decimal string, into the statistics under STYLE_COUNT;
 * each report replaces the value stored before.
 */
package app.base.shared.report;

import app.base.shared.style.StyleTracker;
import com.baidu.simeji.common.statistic.StatisticManager;

/** Hands the style count of StyleTracker to the statistics. */
public class StyleReporter {
    public static final int STYLE_COUNT = 200700;
    private static final StyleReporter INSTANCE = new StyleReporter();

    public static StyleReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Static, so it reads the count without needing the instance.
     */
    public static void report() {
        StatisticManager.addValue(STYLE_COUNT, String.valueOf(StyleTracker.count));
    }
}
