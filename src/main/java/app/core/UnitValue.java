/*
 * Shared singleton value whose toString always yields the fixed text kotlin.Unit.
 */
package app.core;

public final class UnitValue {

    public static final UnitValue INSTANCE = new UnitValue();

    @Override
    public String toString() {

        return "kotlin.Unit";

    }

}
