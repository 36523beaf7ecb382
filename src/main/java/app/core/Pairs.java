/*
 * Static factory building a Pair from two objects, passed first then second; the class is
 * abstract, so it cannot be instantiated directly.
 */
package app.core;

public abstract class Pairs {

    public static final Pair of(Object first, Object second) {

        return new Pair(first, second);

    }

}
