/*
 * Feeds e samples at nanosecond timestamps and compares a() and b() with fixed expected values;
 * wave() builds those samples from a sine.
 */
package com.startapp.a;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ETest {
    /**
     * Nanoseconds per second. A sample's time is t * SECOND / 100, multiplied first so that sample
     * 150 gives exactly 1 500 000 000.
     */
    private static final long SECOND = 1_000_000_000L;

    /** Feeds e a sine wave of the given frequency and height, sampled 100 times a second, from and to in seconds. */
    private static e wave(e peaks, double from, double to, double hertz, double height) {
        // For example, from 0 to 20 covers samples 0 to 1999; a later call from 20 continues at
        // sample 2000 on the same e.
        for (long t = (long) (from * 100); t < to * 100; t++) {
            peaks.a(t * SECOND / 100, height * Math.sin(2 * Math.PI * hertz * t / 100.0));
        }
        return peaks;
    }

    @Test
    public void aWaveGivesItsRateAndMeanPeakHeight() {
        e peaks = wave(new e(10, 0.5, () -> 1.0), 0, 20, 2.5, 3);
        assertEquals(2.5, peaks.a(), 1e-9);
        assertEquals(3.0 - 1.0, peaks.b(), 1e-9);
    }

    @Test
    public void peaksUnderTheThresholdAreNotCounted() {
        e peaks = wave(new e(10, 0.5, () -> 1.0), 0, 20, 2.5, 1.4);
        assertEquals(0.0, peaks.a(), 0);
        assertEquals(0.0, peaks.b(), 0);
    }

    @Test
    public void aPeakIsCountedOnceAndMeasuredFromTheSourceLevel() {
        e peaks = new e(10, 0.5, () -> 1.0);
        double[] values = {1, 3, 0, 1.3, 0.7};
        for (int t = 0; t < values.length; t++) {
            peaks.a((t + 1) * SECOND, values[t]);
        }
        // The fall through the source level at 3 s counts the peak; the next fall, after a peak
        // under the threshold, does not count it again.
        assertEquals(1 / 3.0, peaks.a(), 1e-9);
        assertEquals(2.0, peaks.b(), 1e-9);
    }

    @Test
    public void samplesThatLeaveTheWindowNoLongerCount() {
        e peaks = wave(new e(10, 0.5, () -> 1.0), 0, 20, 1, 5);
        // The second wave continues on the same e from 20 s to 40 s, right after the first.
        wave(peaks, 20, 40, 2.5, 3);
        assertEquals(2.5, peaks.a(), 1e-9);
        assertEquals(2.0, peaks.b(), 1e-9);
    }
}
