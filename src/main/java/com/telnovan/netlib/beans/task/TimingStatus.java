/*
 * Defines six run states of a timed task as numeric text codes, with a fixed map from each code to
 * a message string and two lists that split the codes into in-use and not-in-use. getMsg looks a
 * code up in that map.
 */
package com.telnovan.netlib.beans.task;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimingStatus {
    public static final String  IDLE         = "0";
    public static final String  INIT         = "10";
    public static final String  FLYING       = "20";
    public static final String  UPLOADING    = "30";
    public static final String  COMPLETED    = "40";
    public static final String  FAILED       = "50";

    /**
     * Keys are written as literals matching the six constants, so changing a constant's value also
     * needs its key changed; a ConcurrentHashMap lets threads read it safely while the static
     * block's entries are in place.
     */
    public static final Map<String, String> map = new ConcurrentHashMap<>();
    /**
     * Together the two lists hold all six codes once each; Arrays.asList gives fixed-size lists,
     * so add or remove throws UnsupportedOperationException.
     */
    public static final List<String> usingStatus = Arrays.asList(UPLOADING, FLYING, INIT);
    public static final List<String> notUsingStatus = Arrays.asList(IDLE, COMPLETED, FAILED);

    static {
        map.put("0",  "[\"$she.air.timing.start\"]");
        map.put("10", "[\"$she.air.timing10\"]");
        map.put("20", "[\"$she.air.timing20\"]");
        map.put("30", "[\"$she.air.timing30\"]");
        map.put("40", "[\"$she.air.timing40\"]");
        map.put("50", "[\"$she.air.timing50\"]");
    }

    /**
     * Returns null for a code not in the map, and throws NullPointerException for a null key,
     * since ConcurrentHashMap does not accept null keys.
     */
    public static String getMsg(String key) {
        return map.get(key);
    }
}
