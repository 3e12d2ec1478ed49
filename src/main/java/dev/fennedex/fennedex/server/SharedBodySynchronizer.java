/*
 * Keeps two linked players mirrored on each call to sync: inventories, survival stats and effects
 * every call, and attributes and stat counters once every 21 calls. CoopLink holds the state
 * shared between calls: the last inventory hashes, change counters and selected slots, the values
 * last sent to the observer, the effect bookkeeping, scratch collections and two cooldowns.
 * forceSync resets those markers to sentinel values, pushes the driver's inventory to the
 * observer, then runs a full sync. The driver is the source in most cases; the observer's side
 * counts only for inventory edits made while the driver's inventory stayed unchanged, for healing,
 * and for effects, which are merged from both.
 */
package dev.fennedex.fennedex.server;

import dev.fennedex.fennedex.mixin.StatsCounterAccessor;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1661;
import net.minecraft.class_1702;
import net.minecraft.class_1799;
import net.minecraft.class_2718;
import net.minecraft.class_2735;
import net.minecraft.class_2748;
import net.minecraft.class_2749;
import net.minecraft.class_2781;
import net.minecraft.class_2783;
import net.minecraft.class_3222;
import net.minecraft.class_3445;
import net.minecraft.class_3532;
import net.minecraft.class_6880;

final class SharedBodySynchronizer {
    /**
     * The cooldown is tested before it is reset, so after being set to 20 it counts 20 down to 0
     * and the sync fires on the 21st call.
     */
    private static final int PERIODIC_STATS_SYNC_TICKS = 20;
    /**
     * Number of calls to skip rehashing while no change counter or selected slot has moved.
     */
    private static final int INVENTORY_HASH_CHECK_TICKS = 20;

    private SharedBodySynchronizer() {
    }

    static void forceSync(CoopLink link, class_3222 driver, class_3222 observer) {
        link.driverInventoryHash = Long.MIN_VALUE;
        link.observerInventoryHash = Long.MIN_VALUE;
        link.driverInventoryChanges = -1;
        link.driverSelectedSlot = -1;
        link.observerInventoryChanges = -1;
        link.observerSelectedSlot = -1;
        link.inventoryHashCooldown = 0;
        // NaN and MIN_VALUE never match a real reading, so healthPacketChanged and
        // experiencePacketChanged return true and both packets are resent; a NaN syncedHealth also
        // skips the heal carry-over once.
        link.syncedHealth = Float.NaN;
        link.lastSentObserverHealth = Float.NaN;
        link.lastSentObserverFood = Integer.MIN_VALUE;
        link.lastSentObserverSaturation = Float.NaN;
        link.lastSentObserverExperienceProgress = Float.NaN;
        link.lastSentObserverTotalExperience = Integer.MIN_VALUE;
        link.lastSentObserverExperienceLevel = Integer.MIN_VALUE;
        // Zero makes the attribute and stat-counter sync fire inside the sync call below.
        link.sharedStatsCooldown = 0;
        // This recomputes the inventory markers reset above, so the driver's inventory overwrites
        // the observer's before sync compares anything.
        syncInventoryOwnerToObserver(link, driver, observer);
        sync(link, driver, observer);
    }

    static void sync(CoopLink link, class_3222 driver, class_3222 observer) {
        syncInventory(link, driver, observer);
        syncSurvivalStats(link, driver, observer);
        syncEffects(link, driver, observer);

        // Post-decrement: the stored value is tested first, then lowered.
        if (link.sharedStatsCooldown-- <= 0) {
            link.sharedStatsCooldown = PERIODIC_STATS_SYNC_TICKS;
            syncAttributes(driver, observer);
            syncStatCounters(driver, observer);
        }
    }

    /**
     * Change counters and selected slots are cheap markers; the hashes decide the direction.
     * Example: the observer picks up an item, so its counter moves and only the observer's hash
     * differs. Its inventory is copied to the driver, then back. If the driver changed, or no
     * baseline exists, the driver wins.
     */
    private static void syncInventory(CoopLink link, class_3222 driver, class_3222 observer) {
        class_1661 driverInventory = driver.method_31548();
        class_1661 observerInventory = observer.method_31548();
        int driverChanges = driverInventory.method_7364();
        int driverSelectedSlot = driverInventory.method_67532();
        int observerChanges = observerInventory.method_7364();
        int observerSelectedSlot = observerInventory.method_67532();
        boolean initial = isInitialInventorySync(link);
        boolean markerChanged = driverChanges != link.driverInventoryChanges
                || driverSelectedSlot != link.driverSelectedSlot
                || observerChanges != link.observerInventoryChanges
                || observerSelectedSlot != link.observerSelectedSlot;

        // Without a change marker, only rehash the inventories every few ticks.
        if (!initial && !markerChanged && link.inventoryHashCooldown-- > 0) {
            return;
        }
        // Reset before hashing, so a rehash caused by a marker also restarts the wait.
        link.inventoryHashCooldown = INVENTORY_HASH_CHECK_TICKS;

        long driverHash = inventoryHash(driverInventory);
        long observerHash = inventoryHash(observerInventory);
        boolean driverInventoryChanged = driverHash != link.driverInventoryHash
                || driverSelectedSlot != link.driverSelectedSlot;
        boolean observerInventoryChanged = observerHash != link.observerInventoryHash
                || observerSelectedSlot != link.observerSelectedSlot;

        if (!driverInventoryChanged && !observerInventoryChanged) {
            // Only markers moved and contents match, so the values read this call are stored and
            // nothing is sent.
            updateInventoryMarkers(link, driverHash, observerHash,
                    driverChanges, driverSelectedSlot, observerChanges, observerSelectedSlot);
            return;
        }

        // Only the observer changed: push its inventory back to the driver.
        if (!driverInventoryChanged && !initial) {
            if (observerInventoryChanged) {
                // After the round trip both players hold the driver's resulting inventory, and
                // both clients receive every slot.
                copyInventory(observer, driver);
                sendInventory(driver);
                copyInventory(driver, observer);
                sendInventory(observer);
            }
            // Recomputed from the live inventories, because both were just rewritten.
            updateInventoryMarkers(link, driver, observer);
            return;
        }

        // Reached when the driver changed, even if the observer also did, or on the initial sync:
        // the driver's inventory overwrites the observer's.
        syncInventoryOwnerToObserver(link, driver, observer);
    }

    /**
     * Example: syncedHealth is 10, the observer rose to 14 and the driver is still 10, so the
     * driver is set to 14, clamped by its own method_6063, then the observer copies it back. If
     * the driver also rose above 10, the observer's gain is dropped. Food, saturation and the
     * field_75xx values are always copied from driver to observer.
     */
    private static void syncSurvivalStats(CoopLink link, class_3222 driver, class_3222 observer) {
        // Healing received by the observer since the last sync is carried over to the driver.
        boolean observerHealed = !Float.isNaN(link.syncedHealth)
                && observer.method_6032() > link.syncedHealth
                && driver.method_6032() <= link.syncedHealth;
        if (observerHealed) {
            driver.method_6033(class_3532.method_15363(observer.method_6032(), 0.0F, driver.method_6063()));
        }
        // Clamped to the observer's own maximum, since the driver's value may exceed it.
        observer.method_6033(class_3532.method_15363(driver.method_6032(), 0.0F, observer.method_6063()));
        link.syncedHealth = driver.method_6032();
        observer.method_6073(driver.method_6067());
        observer.method_5855(driver.method_5669());
        observer.method_20803(driver.method_20802());
        observer.field_6017 = driver.field_6017;

        observer.method_7320(driver.method_7272());
        class_1702 driverFood = driver.method_7344();
        class_1702 observerFood = observer.method_7344();
        observerFood.method_7580(driverFood.method_7586());
        observerFood.method_7581(driverFood.method_7589());
        observer.field_7510 = driver.field_7510;
        observer.field_7495 = driver.field_7495;
        observer.field_7520 = driver.field_7520;

        // The packet is sent only when a value differs from what was last sent.
        if (healthPacketChanged(link, observer, observerFood)) {
            observer.field_13987.method_14364(new class_2749(observer.method_6032(),
                    observerFood.method_7586(), observerFood.method_7589()));
            link.lastSentObserverHealth = observer.method_6032();
            link.lastSentObserverFood = observerFood.method_7586();
            link.lastSentObserverSaturation = observerFood.method_7589();
        }

        if (experiencePacketChanged(link, observer)) {
            observer.field_13987.method_14364(new class_2748(observer.field_7510,
                    observer.field_7495, observer.field_7520));
            link.lastSentObserverExperienceProgress = observer.field_7510;
            link.lastSentObserverTotalExperience = observer.field_7495;
            link.lastSentObserverExperienceLevel = observer.field_7520;
        }
    }

    private static boolean healthPacketChanged(CoopLink link, class_3222 observer, class_1702 observerFood) {
        // A tolerance of 0.001 ignores tiny float drift; a NaN sentinel forces a send.
        return Float.isNaN(link.lastSentObserverHealth)
                || Math.abs(link.lastSentObserverHealth - observer.method_6032()) > 0.001F
                || link.lastSentObserverFood != observerFood.method_7586()
                || Float.isNaN(link.lastSentObserverSaturation)
                || Math.abs(link.lastSentObserverSaturation - observerFood.method_7589()) > 0.001F;
    }

    private static boolean experiencePacketChanged(CoopLink link, class_3222 observer) {
        return Float.isNaN(link.lastSentObserverExperienceProgress)
                || Math.abs(link.lastSentObserverExperienceProgress - observer.field_7510) > 0.001F
                || link.lastSentObserverTotalExperience != observer.field_7495
                || link.lastSentObserverExperienceLevel != observer.field_7520;
    }

    /**
     * The scratch map and list belong to the link and are emptied before and after use, so they
     * carry nothing between calls. An effect newly gained by either player is kept, because only
     * types already in lastSharedEffects are checked for loss.
     */
    private static void syncEffects(CoopLink link, class_3222 driver, class_3222 observer) {
        Map<class_6880<class_1291>, class_1293> sharedEffects = link.sharedEffectsScratch;
        sharedEffects.clear();
        addBestEffects(sharedEffects, driver.method_6088());
        addBestEffects(sharedEffects, observer.method_6088());
        // An effect that one of them has lost since the last sync (milk, expiry) ends for both.
        for (class_6880<class_1291> effect : link.lastSharedEffects) {
            if (!driver.method_6088().containsKey(effect) || !observer.method_6088().containsKey(effect)) {
                sharedEffects.remove(effect);
            }
        }

        applySharedEffects(driver, sharedEffects, link.effectsToRemoveScratch);
        applySharedEffects(observer, sharedEffects, link.effectsToRemoveScratch);
        // Records the types both players now share, for next call's loss check.
        link.lastSharedEffects.clear();
        link.lastSharedEffects.addAll(sharedEffects.keySet());
        sharedEffects.clear();
        link.effectsToRemoveScratch.clear();
    }

    private static void addBestEffects(Map<class_6880<class_1291>, class_1293> sharedEffects,
            Map<class_6880<class_1291>, class_1293> sourceEffects) {
        for (class_1293 effect : sourceEffects.values()) {
            class_1293 current = sharedEffects.get(effect.method_5579());
            // On a tie, strongerEffect returns false, so the instance added first stays; the
            // driver's effects are added before the observer's.
            if (current == null || strongerEffect(effect, current)) {
                sharedEffects.put(effect.method_5579(), effect);
            }
        }
    }

    private static void applySharedEffects(class_3222 player, Map<class_6880<class_1291>, class_1293> sharedEffects,
            List<class_6880<class_1291>> effectsToRemove) {
        Map<class_6880<class_1291>, class_1293> playerEffects = player.method_6088();

        // Each player gets its own copy, and a packet goes out only when its current instance
        // differs.
        for (class_1293 source : sharedEffects.values()) {
            class_1293 target = playerEffects.get(source.method_5579());
            if (!sameEffect(source, target)) {
                class_1293 copy = new class_1293(source);
                player.method_6092(copy);
                player.field_13987.method_14364(new class_2783(player.method_5628(), copy, false));
            }
        }

        // Removals are collected first, since removing entries while iterating over keySet would
        // throw ConcurrentModificationException.
        effectsToRemove.clear();
        for (class_6880<class_1291> effect : playerEffects.keySet()) {
            if (!sharedEffects.containsKey(effect)) {
                effectsToRemove.add(effect);
            }
        }

        for (class_6880<class_1291> effect : effectsToRemove) {
            player.method_6016(effect);
            player.field_13987.method_14364(new class_2718(player.method_5628(), effect));
        }
        effectsToRemove.clear();
    }

    /**
     * method_5578 decides first; only when it is equal does the larger method_5584 win.
     */
    private static boolean strongerEffect(class_1293 candidate, class_1293 current) {
        if (candidate.method_5578() != current.method_5578()) {
            return candidate.method_5578() > current.method_5578();
        }
        return candidate.method_5584() > current.method_5584();
    }

    /**
     * A difference of one in method_5584 is tolerated, so values that are one apart between the
     * players do not cause a resend on every call.
     */
    private static boolean sameEffect(class_1293 source, class_1293 target) {
        return target != null
                && target.method_5578() == source.method_5578()
                && Math.abs(target.method_5584() - source.method_5584()) <= 1
                && target.method_5591() == source.method_5591()
                && target.method_5581() == source.method_5581()
                && target.method_5592() == source.method_5592();
    }

    private static void syncAttributes(class_3222 driver, class_3222 observer) {
        // The observer's attributes are replaced from the driver's, then the observer is sent its
        // full set.
        observer.method_6127().method_26846(driver.method_6127());
        observer.field_13987.method_14364(new class_2781(observer.method_5628(), observer.method_6127().method_26851()));
        // Re-applied after the attribute copy, with the same clamp as syncSurvivalStats.
        observer.method_6033(class_3532.method_15363(driver.method_6032(), 0.0F, observer.method_6063()));
    }

    private static void syncStatCounters(class_3222 driver, class_3222 observer) {
        Object2IntMap<class_3445<?>> source = ((StatsCounterAccessor) driver.method_14248()).fennedex$getStats();
        Object2IntMap<class_3445<?>> target = ((StatsCounterAccessor) observer.method_14248()).fennedex$getStats();
        // Equal maps return early, so nothing is cleared or resent.
        if (source.equals(target)) {
            return;
        }
        target.clear();
        target.putAll(source);
        // After the counters are overwritten, the observer's stat counter runs method_14914 and
        // then method_14910 for the observer.
        observer.method_14248().method_14914();
        observer.method_14248().method_14910(observer);
    }

    private static void sendInventory(class_3222 player) {
        class_1661 inventory = player.method_31548();
        // One packet per slot, then one for the selected slot.
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            player.field_13987.method_14364(inventory.method_61497(slot));
        }
        player.field_13987.method_14364(new class_2735(inventory.method_67532()));
    }

    private static void copyInventory(class_3222 source, class_3222 target) {
        target.method_31548().method_7377(source.method_31548());
        target.method_31548().method_61496(source.method_31548().method_67532());
        target.method_31548().method_5431();
        // Both field_7498 and field_7512 run method_7623 after the copy.
        target.field_7498.method_7623();
        target.field_7512.method_7623();
    }

    private static void syncInventoryOwnerToObserver(CoopLink link, class_3222 driver, class_3222 observer) {
        copyInventory(driver, observer);
        // Both clients are sent every slot, even though only the observer's inventory was
        // rewritten.
        sendInventory(driver);
        sendInventory(observer);
        updateInventoryMarkers(link, driver, observer);
    }

    private static boolean isInitialInventorySync(CoopLink link) {
        // A sentinel in either hash means there is no baseline to compare against.
        return link.driverInventoryHash == Long.MIN_VALUE || link.observerInventoryHash == Long.MIN_VALUE;
    }

    private static void updateInventoryMarkers(CoopLink link, class_3222 driver, class_3222 observer) {
        link.driverInventoryHash = inventoryHash(driver.method_31548());
        link.observerInventoryHash = inventoryHash(observer.method_31548());
        link.driverInventoryChanges = driver.method_31548().method_7364();
        link.driverSelectedSlot = driver.method_31548().method_67532();
        link.observerInventoryChanges = observer.method_31548().method_7364();
        link.observerSelectedSlot = observer.method_31548().method_67532();
    }

    /**
     * Stores values already read this call, avoiding a second hash pass.
     */
    private static void updateInventoryMarkers(CoopLink link, long driverHash, long observerHash,
            int driverChanges, int driverSelectedSlot, int observerChanges, int observerSelectedSlot) {
        link.driverInventoryHash = driverHash;
        link.observerInventoryHash = observerHash;
        link.driverInventoryChanges = driverChanges;
        link.driverSelectedSlot = driverSelectedSlot;
        link.observerInventoryChanges = observerChanges;
        link.observerSelectedSlot = observerSelectedSlot;
    }

    // FNV-1a style hash over each slot's item hash and count, plus the selected slot.
    private static long inventoryHash(class_1661 inventory) {
        // The 64-bit FNV offset basis; 1099511628211 is the 64-bit FNV prime.
        long hash = 0xcbf29ce484222325L;
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            hash ^= class_1799.method_57355(stack);
            hash *= 1099511628211L;
            hash ^= stack.method_7947();
            hash *= 1099511628211L;
        }
        // The selected slot is mixed in last, so the same items with a different selection give a
        // different hash.
        hash ^= inventory.method_67532();
        hash *= 1099511628211L;
        return hash;
    }
}
