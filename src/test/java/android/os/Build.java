package android.os;

/**
 * Test class path only. RxJava 1 reads Build.VERSION.SDK_INT through the system class loader,
 * where android-all's Build can't initialise outside Robolectric's sandbox; the sandbox keeps its
 * own Build.
 */
public class Build {
    public static class VERSION {
        public static final int SDK_INT = 0;
    }
}
