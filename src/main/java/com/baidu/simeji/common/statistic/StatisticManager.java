/*
 * Keeps two in-memory tables keyed by statistic id: counters and latest string values.
 */
package com.baidu.simeji.common.statistic;

import java.util.HashMap;
import java.util.Map;

/** Usage statistics, kept in memory: there is no upload service here. */
public class StatisticManager {
    public static final Map<Integer, Integer> counts = new HashMap<>();
    /** The last value given for each id. */
    public static final Map<Integer, String> values = new HashMap<>();

    public static void addCount(int id) {
        // The first call for an id stores 1 and each later call adds 1.
        counts.merge(id, 1, Integer::sum);
    }

    public static void addValue(int id, String value) {
        values.put(id, value);
    }
}
