package app.work;

/**
 * WorkManager's logger: tags get WorkManager's prefix and messages go to androidx.work's logger.
 */
public final class Logger {
    private Logger() {
    }

    public static String createTag(String name) {
        return androidx.work.Logger.tagWithPrefix(name);
    }

    /** The logger WorkManager was set up with, or a Logcat logger when none was. */
    public static androidx.work.Logger get() {
        return androidx.work.Logger.get();
    }
}
