package quanedor.xinweitech.cn.quanedor.fft;

/**
 * Pitch detector for sight singing. Takes a block of 16-bit mono PCM at 44100 Hz and returns its
 * fundamental frequency in Hz, or 0 when the block has no pitch (silence, quiet or unpitched noise).
 * Works in the time domain: the cumulative mean normalised difference function (YIN) picks the
 * first lag whose dip is deep enough, and a parabola through its neighbours refines it.
 */
public class FrequencyScanner {

    private static final int SAMPLE_RATE = 44100;
    /** 搜索范围：略宽于评分用的 C2 (65.4 Hz) 到 C#6 (1108.7 Hz)。 */
    private static final double MIN_FREQUENCY = 60;
    private static final double MAX_FREQUENCY = 1200;
    /** Samples compared at each lag; longer blocks use their first part only. */
    private static final int MAX_WINDOW = 2048;
    /** A dip below this is taken as the period; the first such dip avoids octave-low results. */
    private static final double THRESHOLD = 0.15;
    /** If even the deepest dip stays above this, the block is noise. */
    private static final double MAX_APERIODICITY = 0.35;
    /** Blocks quieter than this RMS count as silence. */
    private static final double MIN_RMS = 30;

    private final int minLag;
    private final int maxLag;
    private final double[] diff;

    public FrequencyScanner(int blockSize) {
        minLag = (int) (SAMPLE_RATE / MAX_FREQUENCY);
        maxLag = Math.min((int) (SAMPLE_RATE / MIN_FREQUENCY), blockSize / 2 - 1);
        diff = new double[maxLag + 2];
    }

    public double extractFrequency(short[] samples) {
        int window = Math.min(samples.length - maxLag - 1, MAX_WINDOW);
        double energy = 0;
        for (int i = 0; i < window; i++) {
            energy += samples[i] * samples[i];
        }
        if (window <= 0 || energy < MIN_RMS * MIN_RMS * window) {
            return 0;
        }

        // 差分函数 d(tau)，再按累计均值归一化
        double runningSum = 0;
        diff[0] = 1;
        for (int tau = 1; tau <= maxLag + 1; tau++) {
            double sum = 0;
            for (int i = 0; i < window; i++) {
                double delta = samples[i] - samples[i + tau];
                sum += delta * delta;
            }
            runningSum += sum;
            diff[tau] = runningSum > 0 ? sum * tau / runningSum : 1;
        }

        int best = minLag;
        for (int tau = minLag; tau <= maxLag; tau++) {
            if (diff[tau] < THRESHOLD) {
                best = tau;
                break;
            }
            if (diff[tau] < diff[best]) {
                best = tau;
            }
        }
        while (best < maxLag && diff[best + 1] < diff[best]) {
            best++;
        }
        if (diff[best] > MAX_APERIODICITY) {
            return 0;
        }
        // 强偶次谐波时半周期也会过阈值：两倍周期处明显更深则取两倍周期（低八度）
        if (2 * best < maxLag) {
            int twice = 2 * best - 1;
            while (twice < maxLag && diff[twice + 1] < diff[twice]) {
                twice++;
            }
            if (dip(twice) + 0.01 < dip(best) / 2) {
                best = twice;
            }
        }

        return SAMPLE_RATE / (best + shift(best));
    }

    /** 抛物线插值：过 tau 及其两邻点的抛物线顶点相对 tau 的偏移，得到小于一个采样点的周期。 */
    private double shift(int tau) {
        double s0 = diff[tau - 1], s1 = diff[tau], s2 = diff[tau + 1];
        double den = s0 - 2 * s1 + s2;
        return s1 <= s0 && s1 <= s2 && den > 0 ? (s0 - s2) / (2 * den) : 0;
    }

    /** Depth of the dip at tau, read at the parabola's vertex. */
    private double dip(int tau) {
        return diff[tau] - (diff[tau - 1] - diff[tau + 1]) * shift(tau) / 4;
    }
}
