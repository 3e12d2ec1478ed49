/*
 * Decides whether an item stack counts as a driver body use; DriverActionRouter uses it both to
 * pick a hand and to test the item already in use.
 */
package dev.fennedex.fennedex.role;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1839;

public final class CoopUseRules {
    private CoopUseRules() {
    }

    public static boolean isDriverBodyUse(class_1799 stack, class_1309 user) {
        if (stack.method_7960()) {
            return false;
        }
        class_1839 animation = stack.method_7976();
        // Only the listed animations qualify, and then only when method_7935 for this user is
        // positive.
        return switch (animation) {
            case field_8949, field_8950, field_8946, field_8953, field_63380, field_8947, field_27079, field_39058,
                    field_8951 ->
                    stack.method_7935(user) > 0;
            default -> false;
        };
    }
}
