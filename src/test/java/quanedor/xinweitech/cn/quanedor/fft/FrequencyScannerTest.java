/*
 * Tests the pitch detector on synthetic tones. A scanner is built for each block size and fed one
 * block of 16-bit samples made at 44.1 kHz; it must return the fundamental within 5 cents, or 0
 * for silence, faint signals, noise and a quiet tone.
 */
package quanedor.xinweitech.cn.quanedor.fft;

import org.junit.Test;

import java.util.Random;

import static org.junit.Assert.assertEquals;

public class FrequencyScannerTest {

    /** Block sizes as AudioRecord.getMinBufferSize gives them (bytes, used as a sample count). */
    private static final int[] BLOCK_SIZES = {1920, 3584, 22050};

    /**
     * Tones from C2 to C#6, each within 5 cents: plain harmonics, a fundamental 20 dB down, and
     * even harmonics far above the odd ones (half the period nearly repeats).
     */
    @Test
    public void tonesGiveTheirFundamental() {
        double[] pitches = {65.41, 98.0, 146.83, 220.0, 261.63, 392.0, 440.0, 659.26, 880.0, 1108.73};
        double[][] spectra = {{1, 0.5, 0.33, 0.25, 0.2}, {0.1, 1, 0.8, 0.6, 0.4},
                {0.05, 1, 0.2, 0.8, 0.1, 0.6, 0.1, 0.4}};
        for (int blockSize : BLOCK_SIZES) {
            FrequencyScanner scanner = new FrequencyScanner(blockSize);
            for (double pitch : pitches) {
                for (double[] spectrum : spectra) {
                    // Amplitude 6000 keeps even the largest harmonic sum (3.25 × 6000 = 19500)
                    // inside the 16-bit range.
                    double found = scanner.extractFrequency(tone(blockSize, pitch, spectrum, 6000));
                    // Error in cents is 1200 × log2(found / pitch); finding 441 Hz for 440 gives
                    // about 3.9 cents, inside the tolerance of 5, and the message names the block
                    // size and pitch.
                    assertEquals(blockSize + " " + pitch, 0, 1200 * Math.log(found / pitch) / Math.log(2), 5);
                }
            }
        }
    }

    @Test
    public void silenceAndNoiseGiveZero() {
        // Seed 1 makes the noise identical on every run.
        Random random = new Random(1);
        short[] noise = new short[3584];
        short[] quiet = new short[3584];
        for (int i = 0; i < noise.length; i++) {
            noise[i] = (short) (random.nextGaussian() * 3000);
            // A standard deviation of 10 on the 16-bit scale is close to silence.
            quiet[i] = (short) (random.nextGaussian() * 10);
        }
        FrequencyScanner scanner = new FrequencyScanner(3584);
        assertEquals(0, scanner.extractFrequency(new short[3584]), 0);
        assertEquals(0, scanner.extractFrequency(quiet), 0);
        assertEquals(0, scanner.extractFrequency(noise), 0);
        // A clean 440 Hz tone at amplitude 20 must also count as too quiet.
        assertEquals(0, scanner.extractFrequency(tone(3584, 440, new double[]{1}, 20)), 0);
    }

    private static short[] tone(int length, double pitch, double[] spectrum, double amplitude) {
        short[] samples = new short[length];
        for (int i = 0; i < length; i++) {
            double value = 0;
            for (int k = 0; k < spectrum.length; k++) {
                // Harmonic k+1 starts at a phase of k radians, so the harmonics do not all begin
                // at zero together; 44100 is the sample rate.
                value += spectrum[k] * Math.sin(2 * Math.PI * pitch * (k + 1) * i / 44100 + k);
            }
            samples[i] = (short) (value * amplitude);
        }
        return samples;
    }
}
