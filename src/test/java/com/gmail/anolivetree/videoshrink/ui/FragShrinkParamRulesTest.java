/*
 * Fixes three helper rules of FragShrinkParam by example: how an output name is built from the
 * original, how a bitrate is written with units, and how a file size follows from bitrate and
 * duration.
 */
package com.gmail.anolivetree.videoshrink.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FragShrinkParamRulesTest {

    private static String newName(String orgName) throws Exception {
        // getNewName is private, so it is reached by reflection and called on a fresh fragment
        // instance.
        Method method = FragShrinkParam.class.getDeclaredMethod("getNewName", String.class);
        method.setAccessible(true);
        return (String) method.invoke(new FragShrinkParam(), orgName);
    }

    @Test
    public void newNameStampsBeforeTheExtensionAndReplacesAnOldStamp() throws Exception {
        // A 14-digit stamp goes before the last extension only, a name that already ends in such a
        // stamp has it replaced rather than stacked, and a name with no extension gets the stamp
        // at the end.
        assertTrue(newName("movie.mp4").matches("movie-\\d{14}\\.mp4"));
        assertTrue(newName("my.holiday.3gp").matches("my\\.holiday-\\d{14}\\.3gp"));
        assertTrue(newName("movie-19991231235959.mp4").matches("movie-\\d{14}\\.mp4"));
        assertTrue(!newName("movie-19991231235959.mp4").contains("19991231235959"));
        assertTrue(newName("movie").matches("movie-\\d{14}"));
    }

    @Test
    public void bitrateTextStepsUnitsAboveNineHundred() {
        // Each case fixes the exact text: 500 stays in bps, 950 already reads 0.95kbps and 1500000
        // reads 1.50Mbps, while 500 and 500000 print without decimals.
        assertEquals("500bps", FragShrinkParam.toFormatPrecise(500));
        assertEquals("0.95kbps", FragShrinkParam.toFormatPrecise(950));
        assertEquals("64.00kbps", FragShrinkParam.toFormatPrecise(64000));
        assertEquals("500kbps", FragShrinkParam.toFormatPrecise(500000));
        assertEquals("1.50Mbps", FragShrinkParam.toFormatPrecise(1500000));
    }

    @Test
    public void fileSizeAddsAudioToVideoRateOverTheDuration() {
        // Worked: 1000000 over 10000 ms is 1250000 bytes of video, and the remaining 120000 is
        // 12000 per second, the same figure the zero-rate case gives for one second of audio
        // alone.
        assertEquals(1370000, FragShrinkParam.calcFileSize(1000000, 10000));
        assertEquals(12000, FragShrinkParam.calcFileSize(0, 1000));
    }
}
