/*
 * Holds the mutable state for one pairing of two players, identified by driverId and observerId.
 * The identity fields, preset and saved observer settings are set at construction. The counters,
 * change-tracking values and scratch collections are left for other code to read and update. The
 * three predicates answer which side of the pairing a player UUID belongs to.
 */
package dev.fennedex.fennedex.server;

import dev.fennedex.fennedex.network.RoleStatePacket;
import dev.fennedex.fennedex.role.RolePreset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_6880;

final class CoopLink {
    UUID driverId;
    UUID observerId;
    RolePreset preset;
    class_1934 sharedGameMode;
    class_1934 observerPreviousGameMode;
    boolean observerPreviousInvulnerable;
    boolean observerPreviousNoPhysics;
    boolean driverMovementLocked;
    boolean observerAttackHeld;
    int actionSequence;
    int attackCooldownTicks;

    int syncCooldown;
    int sharedStatsCooldown;
    /**
     * Change-tracking fields start at sentinels (MIN_VALUE, -1, NaN) rather than zero. NaN
     * compares unequal to every float under ==, even to itself.
     */
    long driverInventoryHash = Long.MIN_VALUE;
    long observerInventoryHash = Long.MIN_VALUE;
    int driverInventoryChanges = -1;
    int driverSelectedSlot = -1;
    int observerInventoryChanges = -1;
    int observerSelectedSlot = -1;
    int inventoryHashCooldown;
    float syncedHealth = Float.NaN;
    float lastSentObserverHealth = Float.NaN;
    int lastSentObserverFood = Integer.MIN_VALUE;
    float lastSentObserverSaturation = Float.NaN;
    float lastSentObserverExperienceProgress = Float.NaN;
    int lastSentObserverTotalExperience = Integer.MIN_VALUE;
    int lastSentObserverExperienceLevel = Integer.MIN_VALUE;

    boolean driverSwapReady;
    boolean observerSwapReady;
    int swapConsentTicks;
    int pendingSwapTicks;

    /**
     * Null until assigned elsewhere, as are lastDriverState and lastObserverState.
     */
    class_2338 breakingPos;
    class_2350 breakingDirection;
    float breakingProgress;
    RoleStatePacket lastDriverState;
    RoleStatePacket lastObserverState;

    /**
     * Created once per link. The final references never change, but their contents may.
     */
    final Map<class_6880<class_1291>, class_1293> sharedEffectsScratch = new HashMap<>();
    final List<class_6880<class_1291>> effectsToRemoveScratch = new ArrayList<>();
    final List<class_6880<class_1291>> lastSharedEffects = new ArrayList<>();

    /**
     * Counters and flags not set here start at zero or false under Java defaults.
     */
    CoopLink(UUID driverId, UUID observerId, RolePreset preset, class_1934 sharedGameMode,
             class_1934 observerPreviousGameMode, boolean observerPreviousInvulnerable, boolean observerPreviousNoPhysics) {
        this.driverId = driverId;
        this.observerId = observerId;
        this.preset = preset;
        this.sharedGameMode = sharedGameMode;
        this.observerPreviousGameMode = observerPreviousGameMode;
        this.observerPreviousInvulnerable = observerPreviousInvulnerable;
        this.observerPreviousNoPhysics = observerPreviousNoPhysics;
    }

    /**
     * Throws NullPointerException if driverId is null. A null playerId simply yields false, as in
     * the two checks below.
     */
    boolean has(UUID playerId) {
        return this.driverId.equals(playerId) || this.observerId.equals(playerId);
    }

    boolean isDriver(UUID playerId) {
        return this.driverId.equals(playerId);
    }

    boolean isObserver(UUID playerId) {
        return this.observerId.equals(playerId);
    }
}
