/*
 * Unchecked exception with only the implicit default constructor, so it always carries a null
 * message.
 */
package app.core;

public class ProcessingException extends RuntimeException {}
