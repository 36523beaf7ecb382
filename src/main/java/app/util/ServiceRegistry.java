/*
 * Exposes one shared ImplementationRegistry, created when the class loads.
 */
package app.util;

import platform.DefaultImplementationRegistry;

public abstract class ServiceRegistry {

	public static final ImplementationRegistry IMPLEMENTATIONS = new DefaultImplementationRegistry();
}
