/*
 * Picks what a player is looking at within a range. A block raycast from the eye along the look
 * vector runs first. Then any filtered entity whose grown box the same segment crosses closer than
 * that block replaces it. The entity hit is returned if one was found, and otherwise the block
 * result.
 */
package dev.fennedex.fennedex.server;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

final class ServerRaycaster {
    private ServerRaycaster() {
    }

    static class_239 pick(class_3222 player, double range, Predicate<class_1297> entityFilter) {
        class_3218 level = player.method_51469();
        class_243 eye = player.method_33571();
        class_243 look = player.method_5720();
        class_243 end = eye.method_1019(look.method_1021(range));

        class_3965 blockHit = level.method_17742(new class_3959(
                eye,
                end,
                class_3959.class_3960.field_17559,
                class_3959.class_242.field_1348,
                player
        ));

        // Squared distances; a block hit bounds how far an entity may be.
        double bestDistance = blockHit.method_17783() == class_239.class_240.field_1333
                ? range * range
                : blockHit.method_17784().method_1025(eye);
        class_3966 entityHit = null;

        // The player's box is stretched along the look vector and grown by 1.0 to gather
        // candidates.
        class_238 searchBox = player.method_5829().method_18804(look.method_1021(range)).method_1014(1.0);
        for (class_1297 entity : level.method_8333(player, searchBox, entityFilter)) {
            class_238 targetBox = entity.method_5829().method_1014(entity.method_5871());
            Optional<class_243> intersection = targetBox.method_992(eye, end);

            // An entity whose box contains the eye takes distance zero, and a later such entity
            // replaces it because the check accepts zero.
            if (targetBox.method_1006(eye)) {
                if (bestDistance >= 0.0) {
                    entityHit = new class_3966(entity, eye);
                    bestDistance = 0.0;
                }
            } else if (intersection.isPresent()) {
                double distance = eye.method_1025(intersection.get());
                // Example: with blockHit of type field_1333 and range 5 the bound is 25, so an
                // entity crossed 3 away scores 9 and wins; a block hit 2 away instead sets the
                // bound to 4, and that entity loses.
                if (distance < bestDistance) {
                    entityHit = new class_3966(entity, intersection.get());
                    bestDistance = distance;
                }
            }
        }

        return entityHit == null ? blockHit : entityHit;
    }
}
