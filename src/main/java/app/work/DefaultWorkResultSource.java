/*
 * An abstract WorkResultSource that adds nothing, leaving getResult for subclasses.
 */
package app.work;

public abstract class DefaultWorkResultSource extends WorkResultSource {
}
