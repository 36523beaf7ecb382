package app.util;

/**
 * Type of {@link ServiceRegistry#IMPLEMENTATIONS}; nothing in the app looks anything up in it.
 */
public interface ImplementationRegistry {
}
