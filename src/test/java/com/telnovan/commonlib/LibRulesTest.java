package com.telnovan.commonlib;

import com.telnovan.commonlib.utils.DateUtil;
import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.maplib.utils.CoordinateTransformUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the library helpers give the app: emptiness, date formats, WGS-84 / GCJ-02. */
public class LibRulesTest {

    @Test
    public void emptiness() {
        assertTrue(EmptyUtils.isEmpty(null));
        assertTrue(EmptyUtils.isEmpty(""));
        assertTrue(EmptyUtils.isEmpty(new ArrayList<>()));
        assertTrue(EmptyUtils.isEmpty(Collections.emptyMap()));
        assertTrue(EmptyUtils.isEmpty(new int[0]));
        assertFalse(EmptyUtils.isEmpty(" "));
        assertTrue(EmptyUtils.isNotEmpty(Collections.singletonList(1)));
    }

    @Test
    public void dateFormats() {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, 7, 8, 9);
        assertEquals("2024-03-05", DateUtil.formatDateTime(c.getTime(), DateUtil.FORMAT_DATE));
        assertEquals("2024-03-05 07:08:09", DateUtil.formatDateTime(c.getTime(), 99));
        assertEquals("20240305070809", DateUtil.formatDateTime(c.getTime(), DateUtil.FORMAT_DATE_TIME_COMPACT));
        assertEquals("", DateUtil.formatDateTime(null, DateUtil.FORMAT_TIME));
    }

    @Test
    public void gcj02ShiftsInChinaAndRoundTrips() {
        double[] gcj = CoordinateTransformUtil.transformWGS84ToGCJ02(120.372360, 36.093502);
        assertEquals(120.37749, gcj[0], 1e-4);
        assertEquals(36.09377, gcj[1], 1e-4);
        double[] back = CoordinateTransformUtil.transformGCJ02ToWGS84(gcj[0], gcj[1]);
        assertEquals(120.372360, back[0], 1e-5);
        assertEquals(36.093502, back[1], 1e-5);
        double[] abroad = CoordinateTransformUtil.transformWGS84ToGCJ02(2.35, 48.85);
        assertEquals(2.35, abroad[0], 0);
    }
}
