// Stands in for the cache modes of a renamed copy of the OkGo HTTP wrapper; DEFAULT leaves caching to HTTP.
package cache;

public enum CachePolicy {
    DEFAULT
}
