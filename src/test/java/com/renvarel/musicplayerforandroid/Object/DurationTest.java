/*
 * Checks that both duration formatters drop the hour when it is zero and pad the seconds to two
 * digits.
 */
package com.renvarel.musicplayerforandroid.Object;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DurationTest {
    @Test
    public void zeroMinutesWithAndWithoutHours() {
        assertEquals("0:05", Functions.convertDuration(5000));
        // 3605000 ms is 3600 s plus 5 s, which is one hour, zero minutes and five seconds.
        assertEquals("1:00:05", Functions.convertDuration(3605000));
        assertEquals("0:05", UtilFunctions.getDuration(5000));
        assertEquals("1:00:05", UtilFunctions.getDuration(3605000));
    }
}
