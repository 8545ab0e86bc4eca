package app.provider;

/** The scheduler a DefaultSchedulerProvider hands out. */
public class DefaultScheduler {
    public DefaultScheduler() {
    }
}
