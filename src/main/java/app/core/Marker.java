/*
 * Shares one eagerly created instance in INSTANCE, built when the class initializes.
 */
package app.core;

public final class Marker {
    public static final Marker INSTANCE = new Marker();
}
