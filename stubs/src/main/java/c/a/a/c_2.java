/*
 * Stand-in for an outside logger known here only by its obfuscated name (used by LogUtil); called
 * members only, writing through android.util.Log.
 */
package c.a.a;

import android.util.Log;

public final class c_2 {
    private static final String TAG = "c_2";

    private final boolean debug;
    private final boolean info;
    private final boolean error;

    private c_2(boolean debug, boolean info, boolean error) {
        this.debug = debug;
        this.info = info;
        this.error = error;
    }

    public static a_3 b() {
        return new a_3();
    }

    /** Logs at debug level when that level is on; tells whether it logged. */
    public boolean b(Object value) {
        if (debug) {
            Log.d(TAG, String.valueOf(value));
        }
        return debug;
    }

    /** Logs at info level, or at warning level when info is off. */
    public void a(Object value) {
        Log.println(info ? Log.INFO : Log.WARN, TAG, String.valueOf(value));
    }

    /** Logs at error level, with the stack trace when the value is a throwable and errors are on. */
    public void c(Object value) {
        if (error && value instanceof Throwable) {
            Log.e(TAG, "", (Throwable) value);
        } else {
            Log.e(TAG, String.valueOf(value));
        }
    }

    /** Builder: a(debug), b(info), c(error trace), then a() builds. */
    public static final class a_3 {
        private boolean debug;
        private boolean info;
        private boolean error;

        public a_3 a(boolean on) {
            debug = on;
            return this;
        }

        public a_3 b(boolean on) {
            info = on;
            return this;
        }

        public a_3 c(boolean on) {
            error = on;
            return this;
        }

        public c_2 a() {
            return new c_2(debug, info, error);
        }
    }
}
