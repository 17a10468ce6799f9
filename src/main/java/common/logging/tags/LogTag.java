package common.logging.tags;

/**
 * Tag of the mobile-ID SDK's log lines.
 */
public final class LogTag {
    public static final String TAG = "MID";

    private LogTag() {
    }
}
