package platform;

import app.util.ImplementationRegistry;

/**
 * The registry ServiceRegistry creates; it holds no entries, as nothing registers or looks one up.
 */
public class DefaultImplementationRegistry implements ImplementationRegistry {
}
