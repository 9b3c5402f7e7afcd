package com.caldazo.s1.utils;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class GPSUtilTest {

    // Expected values from the npm library gcoord 1.0.7 (WGS84 -> BD09), given here as {lat, lon}.
    @Test
    public void gpsToBaiduAddsChinasOffsetInsideChinaAndOnlyBaidusOutside() {
        assertArrayEquals(new double[]{31.2343106, 121.4847815}, GPSUtil.gps84_To_bd09(31.2304, 121.4737), 1e-7);
        assertArrayEquals(new double[]{51.5132194, -0.1212425}, GPSUtil.gps84_To_bd09(51.5072, -0.1276), 1e-7);
    }
}
