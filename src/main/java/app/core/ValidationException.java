/*
 * Final unchecked exception thrown with or without a message; the no-argument form leaves
 * getMessage null.
 */
package app.core;

public final class ValidationException extends RuntimeException {
    public ValidationException() { super(); }
    public ValidationException(String msg) { super(msg); }
}
