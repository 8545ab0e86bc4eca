package app.work;

/**
 * The outcome a worker hands back when its work ends.
 */
public abstract class WorkerResult {
}
