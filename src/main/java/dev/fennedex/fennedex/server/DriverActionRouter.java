/*
 * Applies action packets from the two players of a CoopLink to server-side state. Observer packets
 * can only change the shared hotbar slot, while driver packets start or stop body-item use under
 * the preset's driverBodyUse rule. The link holds the state these methods change: attack hold and
 * cooldown, the block being broken, and a sequence counter. tickHeldActions lowers the cooldown by
 * one step per call, and clearActions resets all of it.
 */
package dev.fennedex.fennedex.server;

import dev.fennedex.fennedex.config.FenneDexConfig;
import dev.fennedex.fennedex.network.ActionTriggerPacket;
import dev.fennedex.fennedex.role.CoopUseRules;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2735;
import net.minecraft.class_2846;
import net.minecraft.class_3222;

final class DriverActionRouter {
    private DriverActionRouter() {
    }

    static void routeObserverAction(CoopLink link, class_3222 observer, class_3222 driver, ActionTriggerPacket packet) {
        // Any kind other than SCROLL_SLOT from the observer is ignored.
        switch (packet.kind()) {
            case SCROLL_SLOT -> scrollSlot(link, observer, driver, packet.slot());
            default -> {
            }
        }
    }

    static void routeDriverAction(CoopLink link, class_3222 observer, class_3222 driver, ActionTriggerPacket packet) {
        switch (packet.kind()) {
            case DRIVER_USE_PRESS -> driverBodyUsePressed(link, observer, driver);
            case DRIVER_USE_RELEASE -> driverBodyUseReleased(link, driver);
            default -> {
            }
        }
    }

    static void tickHeldActions(CoopLink link, class_3222 observer, class_3222 driver) {
        // Decrements only while the value is positive, so the cooldown settles at zero and never
        // goes negative.
        if (link.attackCooldownTicks > 0) {
            link.attackCooldownTicks--;
        }
    }

    static void clearActions(CoopLink link, class_3222 driver) {
        link.observerAttackHeld = false;
        link.attackCooldownTicks = 0;
        // Use is stopped only when the driver's current item counts as body use, so other ongoing
        // uses are left alone.
        if (driverIsUsingBodyItem(driver)) {
            driver.method_6075();
        }
        abortBreaking(link, driver);
    }

    private static void scrollSlot(CoopLink link, class_3222 observer, class_3222 driver, int slot) {
        // Slots rejected by class_1661.method_7380 are ignored, and neither inventory changes.
        if (!class_1661.method_7380(slot)) {
            return;
        }

        // Both players get the same slot and the same class_2735, which keeps their selections in
        // step.
        driver.method_31548().method_61496(slot);
        observer.method_31548().method_61496(slot);
        driver.field_13987.method_14364(new class_2735(slot));
        observer.field_13987.method_14364(new class_2735(slot));
        driver.method_31548().method_5431();
        observer.method_31548().method_5431();
    }

    private static void abortBreaking(CoopLink link, class_3222 driver) {
        // There is nothing to abort unless both a position and a direction were recorded.
        if (link.breakingPos == null || link.breakingDirection == null) {
            return;
        }

        // Each abort takes a fresh number from nextSequence.
        driver.field_13974.method_14263(
                link.breakingPos,
                class_2846.class_2847.field_12971,
                link.breakingDirection,
                384,
                nextSequence(link)
        );
        // The link fields are cleared after the -1 broadcast, so a second abort returns early.
        CoopLinkManager.sendBlockDestructionToLinkedPlayers(driver, link.breakingPos, -1);
        clearBreaking(link);
    }

    private static void driverBodyUsePressed(CoopLink link, class_3222 observer, class_3222 driver) {
        if (!FenneDexConfig.presetRules(link.preset).driverBodyUse()) {
            return;
        }

        // Any break in progress is aborted and the observer's attack hold is dropped before the
        // use starts.
        abortBreaking(link, driver);
        link.observerAttackHeld = false;

        class_1268 hand = driverBodyUseHand(driver);
        // If neither hand holds a qualifying item, the press does nothing more.
        if (hand == null) {
            return;
        }

        class_1799 stack = driver.method_5998(hand);
        class_1269 result = driver.field_13974.method_14256(driver, driver.method_51469(), stack, hand);
        if (result.method_23665()) {
            driver.method_23667(hand, true);
        }
    }

    private static void driverBodyUseReleased(CoopLink link, class_3222 driver) {
        // A release is honoured under the same preset rule as the press, and only when the current
        // item qualifies.
        if (FenneDexConfig.presetRules(link.preset).driverBodyUse() && driverIsUsingBodyItem(driver)) {
            driver.method_6075();
        }
    }

    // Main hand takes priority over the off hand.
    private static class_1268 driverBodyUseHand(class_3222 driver) {
        if (CoopUseRules.isDriverBodyUse(driver.method_5998(class_1268.field_5808), driver)) {
            return class_1268.field_5808;
        }
        if (CoopUseRules.isDriverBodyUse(driver.method_5998(class_1268.field_5810), driver)) {
            return class_1268.field_5810;
        }
        return null;
    }

    private static boolean driverIsUsingBodyItem(class_3222 driver) {
        return driver.method_6115() && CoopUseRules.isDriverBodyUse(driver.method_6030(), driver);
    }

    private static void clearBreaking(CoopLink link) {
        link.breakingPos = null;
        link.breakingDirection = null;
        link.breakingProgress = 0.0f;
    }

    private static int nextSequence(CoopLink link) {
        // Pre-increment returns the new value, so a counter at 4 yields 5.
        return ++link.actionSequence;
    }
}
