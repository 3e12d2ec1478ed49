/*
 * Holds the client side of a two-player link in which one player drives and the other observes,
 * kept entirely in static fields. Incoming packets go through applyRoleState, applyDriverWarning,
 * applyLookSync and applyBreakSync, which replace the role snapshot or start countdowns. tick, and
 * earlyTick before it, count those countdowns down, copy the camera target's flags onto the
 * observer and send driver use edges. Render code reads the HUD, ping and heartbeat values
 * computed from those counters. Input methods send ActionTriggerPacket messages numbered from a
 * shared sequence, each only after canSend succeeds.
 */
package dev.fennedex.fennedex.client;

import dev.fennedex.fennedex.config.PingSound;
import dev.fennedex.fennedex.mixin.client.MultiPlayerGameModeAccessor;
import dev.fennedex.fennedex.network.ActionTriggerPacket;
import dev.fennedex.fennedex.network.BreakSyncPacket;
import dev.fennedex.fennedex.network.BugReportPacket;
import dev.fennedex.fennedex.network.DriverWarningPacket;
import dev.fennedex.fennedex.network.LookDataPacket;
import dev.fennedex.fennedex.network.LookSyncPacket;
import dev.fennedex.fennedex.network.RoleStatePacket;
import dev.fennedex.fennedex.role.CoopRole;
import dev.fennedex.fennedex.role.CoopUseRules;
import dev.fennedex.fennedex.role.PingType;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1301;
import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_8710;

/**
 * The class is never instantiated. The only full reset of its fields happens in applyRoleState
 * when an unlinked packet arrives.
 */
@Environment(EnvType.CLIENT)
public final class CoopClientState {
    /**
     * A revealed HUD lasts HUD_VISIBLE_TICKS plus HUD_FADE_TICKS ticks (220 in all). hudAlpha
     * fades in over the first HUD_FADE_TICKS of that span and out over the last HUD_FADE_TICKS.
     */
    private static final int HUD_VISIBLE_TICKS = 200;
    private static final int HUD_FADE_TICKS = 20;

    /**
     * Starts unlinked, so isDriver, isObserver and isLinked all return false until the first
     * packet arrives.
     */
    private static RoleStatePacket roleState = RoleStatePacket.unlinked();
    /**
     * Pre-incremented in sendAction, so the first action sent carries 1.
     */
    private static long sequence;
    private static boolean leftHeld;
    private static boolean driverUseHeld;
    /**
     * Set to 4 by sendRightClick and counted down by tick, which allows at most one right click
     * every four ticks.
     */
    private static int rightClickCooldown;
    /**
     * hudTicks counts down the remaining display time, while hudAgeTicks counts up since the
     * reveal and stops at HUD_FADE_TICKS.
     */
    private static int hudTicks;
    private static int hudAgeTicks;
    private static int driverPingTicks;
    private static int dangerHeartbeatTicks;
    /**
     * The number of ticks until the next heartbeat sound; 0 means the next tick plays one.
     */
    private static int dangerHeartbeatSoundCooldown;
    private static float driverPingYaw;
    private static PingType driverPingType = PingType.LOOK;
    /**
     * True only when syncMirroredDriverUse started item use itself. stopMirroredDriverUse
     * therefore never ends use that the player began on their own.
     */
    private static boolean mirroredDriverUse;
    private static UUID cachedCameraTargetId;
    private static class_1297 cachedCameraTarget;

    private CoopClientState() {
    }

    /**
     * revealHud compares the old snapshot with the new one before roleState is overwritten. The
     * HUD shows when the link starts or when the local role, driver id or observer id changes, so
     * a resent identical link state shows nothing.
     */
    public static void applyRoleState(RoleStatePacket packet) {
        RoleStatePacket oldState = roleState;
        boolean revealHud = packet.linked()
                && (!oldState.linked()
                || oldState.localRole() != packet.localRole()
                || !oldState.driverId().equals(packet.driverId())
                || !oldState.observerId().equals(packet.observerId()));
        roleState = packet;
        // Unlinking clears held input, the mirrored item use, every countdown and the camera
        // cache, so nothing from the old link carries into the next one.
        if (!packet.linked()) {
            leftHeld = false;
            driverUseHeld = false;
            rightClickCooldown = 0;
            stopMirroredDriverUse();
            hudTicks = 0;
            hudAgeTicks = 0;
            driverPingTicks = 0;
            dangerHeartbeatTicks = 0;
            dangerHeartbeatSoundCooldown = 0;
            driverPingType = PingType.LOOK;
            cachedCameraTargetId = null;
            cachedCameraTarget = null;
        } else if (packet.localRole() != CoopRole.DRIVER) {
            driverUseHeld = false;
            dangerHeartbeatTicks = 0;
        }
        // A new camera target id drops the cache, which makes the next cameraTarget call search
        // the level again.
        if (!packet.cameraTargetId().equals(oldState.cameraTargetId())) {
            cachedCameraTargetId = null;
            cachedCameraTarget = null;
        }
        // This runs after roleState is replaced, so it reads the new driverUsingItem flag and
        // role.
        syncMirroredDriverUse();
        if (revealHud) {
            hudTicks = HUD_VISIBLE_TICKS + HUD_FADE_TICKS;
            hudAgeTicks = 0;
        }
    }

    /**
     * An inactive warning, or a warning received while not driving, cancels the ping and the
     * heartbeat. Only DANGER starts the heartbeat, and its sound cooldown is set to 0 so tick
     * plays the first beat at once. The ping sound itself plays once per warning, at the
     * configured pitch.
     */
    public static void applyDriverWarning(DriverWarningPacket packet) {
        if (!packet.active() || !isDriver()) {
            driverPingTicks = 0;
            dangerHeartbeatTicks = 0;
            return;
        }
        driverPingYaw = packet.yaw();
        driverPingType = packet.pingType();
        driverPingTicks = packet.ticks();
        if (packet.pingType() == PingType.DANGER) {
            dangerHeartbeatTicks = packet.ticks();
            dangerHeartbeatSoundCooldown = 0;
        }
        playPingSound(0.0F);
    }

    /**
     * For an observer, this starts item use with the driver's hand only when none is running, and
     * records whether that call actually started it. In every other case it ends only the use it
     * started.
     */
    private static void syncMirroredDriverUse() {
        class_310 client = class_310.method_1551();
        if (isObserver() && client.field_1724 != null) {
            if (roleState.driverUsingItem()) {
                if (!client.field_1724.method_6115()) {
                    client.field_1724.method_6019(roleState.driverUseHand());
                    mirroredDriverUse = client.field_1724.method_6115();
                }
            } else {
                stopMirroredDriverUse();
            }
        } else {
            stopMirroredDriverUse();
        }
    }

    /**
     * The flag is cleared even when no use is running, so a use that ended on its own is not
     * stopped later.
     */
    private static void stopMirroredDriverUse() {
        class_310 client = class_310.method_1551();
        if (mirroredDriverUse && client.field_1724 != null && client.field_1724.method_6115()) {
            client.field_1724.method_6021();
        }
        mirroredDriverUse = false;
    }

    /**
     * Only the driver follows synced looks. The packet's yaw goes into every yaw field and setter
     * shown and its pitch into both pitch fields, so no field keeps an older angle.
     */
    public static void applyLookSync(LookSyncPacket packet) {
        class_310 client = class_310.method_1551();
        if (!isDriver() || client.field_1724 == null) {
            return;
        }
        client.field_1724.field_5982 = packet.yaw();
        client.field_1724.field_6004 = packet.pitch();
        client.field_1724.field_6259 = packet.yaw();
        client.field_1724.field_6220 = packet.yaw();
        client.field_1724.method_36456(packet.yaw());
        client.field_1724.method_36457(packet.pitch());
        client.field_1724.method_5847(packet.yaw());
        client.field_1724.method_5636(packet.yaw());
    }

    /**
     * The observer's game-mode break state is reset only when no block is active or the active
     * block is the one the packet names. A break on a different block keeps running. The packet
     * decides whether the next break waits 5 ticks or none.
     */
    public static void applyBreakSync(BreakSyncPacket packet) {
        class_310 client = class_310.method_1551();
        if (!isObserver() || client.field_1761 == null || client.field_1687 == null) {
            return;
        }
        if (client.field_1724 != null) {
            client.field_1687.method_8517(client.field_1724.method_5628(), packet.pos(), -1);
        }
        MultiPlayerGameModeAccessor gameMode = (MultiPlayerGameModeAccessor) client.field_1761;
        class_2338 activePos = gameMode.fennedex$getDestroyBlockPos();
        if (activePos == null || activePos.equals(packet.pos())) {
            gameMode.fennedex$setDestroying(false);
            gameMode.fennedex$setDestroyProgress(0.0F);
            gameMode.fennedex$setDestroyTicks(0.0F);
            gameMode.fennedex$setDestroyDelay(packet.applyBreakDelay() ? 5 : 0);
        }
    }

    /**
     * Hands the report text to field_1774. The chat confirmation is skipped when there is no
     * player.
     */
    public static void copyBugReport(BugReportPacket packet) {
        class_310 client = class_310.method_1551();
        client.field_1774.method_1455(packet.report());
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470("Dual Drive bug report copied to clipboard."), false);
        }
    }

    /**
     * Runs only the mirroring step. tick runs it again, so in a tick with both calls the
     * observer's flags are copied twice.
     */
    public static void earlyTick() {
        mirrorObserverBodyState(class_310.method_1551());
    }

    /**
     * hudAgeTicks advances only while the HUD is still counting down. The heartbeat sound plays on
     * the first tick and then every 17 ticks: the cooldown is set to 16, decremented to 0 over 16
     * ticks, and the following tick plays again, each beat pitched 0.35 lower.
     */
    public static void tick() {
        if (hudTicks > 0) {
            hudTicks--;
            if (hudAgeTicks < HUD_FADE_TICKS) {
                hudAgeTicks++;
            }
        }
        if (rightClickCooldown > 0) {
            rightClickCooldown--;
        }
        if (driverPingTicks > 0) {
            driverPingTicks--;
        }
        if (dangerHeartbeatTicks > 0) {
            dangerHeartbeatTicks--;
            if (dangerHeartbeatSoundCooldown > 0) {
                dangerHeartbeatSoundCooldown--;
            } else {
                dangerHeartbeatSoundCooldown = 16;
                playPingSound(-0.35F);
            }
        }
        // The order is: mirror the observer's flags, end the observer's break if attack is
        // released, then send driver use edges.
        class_310 client = class_310.method_1551();
        mirrorObserverBodyState(client);
        stopObserverBreakingWhenInputEnds(client);
        tickDriverBodyUse(client);
        // The observer's own body never moves; it only follows the driver's view.
        if (isObserver() && client.field_1724 != null) {
            client.field_1724.method_18799(class_243.field_1353);
        }
    }

    public static RoleStatePacket roleState() {
        return roleState;
    }

    public static boolean isLinked() {
        return roleState.linked();
    }

    public static boolean isDriver() {
        return roleState.localRole() == CoopRole.DRIVER;
    }

    public static boolean isObserver() {
        return roleState.localRole() == CoopRole.OBSERVER;
    }

    public static boolean isDriverMovementLocked() {
        return isDriver() && roleState.driverMovementLocked();
    }

    /**
     * Returns the product of the fade-in and fade-out values. One tick after a reveal, age 1 and
     * 219 ticks remaining give 0.05 × 1 = 0.05. With 10 ticks left and age at 20, it gives 1 × 0.5
     * = 0.5.
     */
    public static float hudAlpha() {
        if (!isLinked() || hudTicks <= 0) {
            return 0.0F;
        }
        float fadeIn = Math.min(1.0F, hudAgeTicks / (float) HUD_FADE_TICKS);
        float fadeOut = Math.min(1.0F, hudTicks / (float) HUD_FADE_TICKS);
        return fadeIn * fadeOut;
    }

    public static boolean reducedDriverCues() {
        return isDriver() && roleState.reducedDriverCues();
    }

    public static boolean hasDriverPing() {
        return isDriver() && driverPingTicks > 0;
    }

    public static float driverPingYaw() {
        return driverPingYaw;
    }

    public static PingType driverPingType() {
        return driverPingType;
    }

    /**
     * Non-LOOK pings show their own name. A LOOK ping is placed relative to the horizontal
     * heading: below 0.03 blocks per tick (0.0009 squared) it reads FORWARD. Otherwise the ping
     * yaw is compared with atan2(-x, z) in degrees. Example: velocity x = 0, z = 0.1 gives a
     * squared speed of 0.01 and a movement yaw of 0. A delta inside ±35 is FORWARD, beyond that
     * positive is RIGHT and negative is LEFT.
     */
    public static String driverPingText() {
        if (driverPingType != PingType.LOOK) {
            return driverPingType.displayName();
        }
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return "FORWARD";
        }
        class_243 velocity = client.field_1724.method_18798();
        double horizontalSpeedSqr = velocity.field_1352 * velocity.field_1352 + velocity.field_1350 * velocity.field_1350;
        if (horizontalSpeedSqr < 0.0009D) {
            return "FORWARD";
        }
        float movementYaw = (float) Math.toDegrees(Math.atan2(-velocity.field_1352, velocity.field_1350));
        float delta = class_3532.method_15393(driverPingYaw - movementYaw);
        if (Math.abs(delta) < 35.0F) {
            return "FORWARD";
        }
        return delta > 0.0F ? "RIGHT" : "LEFT";
    }

    /**
     * The ping is fully opaque until its last 10 ticks, then fades linearly; 5 ticks left gives
     * 0.5.
     */
    public static float driverPingAlpha() {
        if (!hasDriverPing()) {
            return 0.0F;
        }
        return Math.min(1.0F, driverPingTicks / 10.0F);
    }

    public static float pingTextScale() {
        return roleState.pingTextSize().scale();
    }

    /**
     * The pulse term varies with the remaining ticks times 0.55. The fade term scales it down over
     * the last 20 ticks, so 10 ticks left halves it.
     */
    public static float dangerHeartbeatAlpha() {
        if (!isDriver() || dangerHeartbeatTicks <= 0) {
            return 0.0F;
        }
        float pulse = 0.5F + 0.5F * class_3532.method_15374(dangerHeartbeatTicks * 0.55F);
        float fade = Math.min(1.0F, dangerHeartbeatTicks / 20.0F);
        return pulse * fade;
    }

    /**
     * Returns only for an observer with a level. The cached entity is reused while method_31481 is
     * false, it is in the current level and its UUID still matches. Otherwise the level's player
     * list is scanned, so only players can be found. On a miss the cache is cleared and null is
     * returned.
     */
    public static class_1297 cameraTarget(class_310 client) {
        if (!isObserver() || client.field_1687 == null) {
            return null;
        }
        UUID targetId = roleState.cameraTargetId();
        class_638 level = client.field_1687;
        if (cachedCameraTarget != null
                && !cachedCameraTarget.method_31481()
                && cachedCameraTarget.method_73183() == level
                && cachedCameraTarget.method_5667().equals(targetId)) {
            return cachedCameraTarget;
        }
        for (class_742 player : level.method_18456()) {
            if (player.method_5667().equals(targetId)) {
                cachedCameraTargetId = targetId;
                cachedCameraTarget = player;
                return player;
            }
        }
        cachedCameraTargetId = null;
        cachedCameraTarget = null;
        return null;
    }

    /**
     * This writes the observer's yaw and pitch onto the target entity itself, so picks cast from
     * the target follow the observer's view.
     */
    public static class_1297 pickCameraTarget(class_310 client) {
        if (!isObserver() || client.field_1724 == null) {
            return null;
        }
        class_1297 target = cameraTarget(client);
        if (target == null) {
            return null;
        }

        // Point the camera target along the observer's view before picking from it.
        float yaw = client.field_1724.method_36454();
        float pitch = client.field_1724.method_36455();
        target.field_5982 = yaw;
        target.field_6004 = pitch;
        target.method_36456(yaw);
        target.method_36457(pitch);
        // After method_5644 runs on the target, the yaw is read back, so the body and head yaws
        // set below use whatever that call left.
        if (target.method_5854() != null) {
            target.method_5854().method_5644(target);
            yaw = target.method_36454();
        }
        if (target instanceof class_1309 living) {
            living.field_6259 = yaw;
            living.field_6220 = yaw;
            living.method_5847(yaw);
            living.method_5636(yaw);
        }
        return target;
    }

    /**
     * The observer's hit result is cast from the driver's eye along its look, using the larger of
     * the two ranges. Example: block range 4.5 and entity range 3 give range 4.5, so an entity at
     * 4 blocks is rejected and the block result is returned.
     */
    public static class_239 observerRaycastHitResult(class_746 player, class_1297 cameraEntity, float tickProgress) {
        if (!isObserver()) {
            return null;
        }
        class_310 client = class_310.method_1551();
        class_1297 target = pickCameraTarget(client);
        if (target == null) {
            return null;
        }

        double blockRange = player.method_55754();
        double entityRange = player.method_55755();
        double range = Math.max(blockRange, entityRange);
        class_243 eye = target.method_5836(tickProgress);
        class_243 look = target.method_5828(tickProgress);
        class_243 end = eye.method_1019(look.method_1021(range));

        class_239 hitResult = target.method_5745(range, tickProgress, false);
        double bestDistance = range * range;
        // A block hit inside block range becomes the entity search limit, so entities behind it
        // lose. One beyond block range turns into a miss at the same point.
        if (hitResult.method_17783() != class_239.class_240.field_1333) {
            double blockDistance = hitResult.method_17784().method_1025(eye);
            if (blockDistance <= blockRange * blockRange) {
                bestDistance = blockDistance;
            } else {
                hitResult = missAt(hitResult.method_17784(), eye);
            }
        }

        // The search box is the target's bounding box stretched along the look by range and grown
        // by 1. Linked players are excluded through shouldIgnorePick.
        class_238 searchBox = target.method_5829()
                .method_18804(look.method_1021(range))
                .method_1014(1.0D);
        class_3966 entityHit = class_1675.method_18075(
                target,
                eye,
                end,
                searchBox,
                class_1301.field_52443.and(entity -> !shouldIgnorePick(entity)),
                bestDistance
        );
        if (entityHit != null && entityHit.method_17784().method_1025(eye) <= entityRange * entityRange) {
            return entityHit;
        }
        return hitResult;
    }

    /**
     * An observer always hides its own body, and hides the driver only when the check on
     * field_1690 returns true. A driver hides the observer. Unlinked clients hide nothing.
     */
    public static boolean shouldHideFromObserverCamera(class_1297 entity) {
        if (!isLinked() || entity == null) {
            return false;
        }
        if (isObserver()) {
            UUID id = entity.method_5667();
            if (id.equals(roleState.observerId())) {
                return true;
            }
            return id.equals(roleState.cameraTargetId())
                    && class_310.method_1551().field_1690.method_31044().method_31034();
        }
        return isDriver() && entity.method_5667().equals(roleState.observerId());
    }

    /**
     * Collision is ignored for any pair involving the linked observer, and between the driver and
     * the observer. The driver's UUID against itself still collides.
     */
    public static boolean shouldIgnoreCollision(class_1297 self, class_1297 other) {
        if (!isLinked() || self == null) {
            return false;
        }
        if (entityIsLinkedObserver(self)) {
            return true;
        }
        if (other != null && entityIsLinkedObserver(other)) {
            return true;
        }
        return other != null && linkedEntity(self) && linkedEntity(other) && !self.method_5667().equals(other.method_5667());
    }

    public static boolean entityIsLinkedObserver(class_1297 entity) {
        return entity != null && isLinked() && entity.method_5667().equals(roleState.observerId());
    }

    /**
     * An observer cannot pick either linked player, and a driver cannot pick the observer.
     */
    public static boolean shouldIgnorePick(class_1297 entity) {
        if (!isLinked() || entity == null) {
            return false;
        }
        UUID id = entity.method_5667();
        if (isObserver()) {
            return id.equals(roleState.driverId()) || id.equals(roleState.observerId());
        }
        return isDriver() && id.equals(roleState.observerId());
    }

    /**
     * Does the same as animateMainHand for a chosen hand, and is skipped when there is no player.
     */
    public static void playHandAnimation(class_1268 hand) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }
        client.field_1724.method_6104(hand);
        client.field_1773.field_4012.method_3215(hand);
    }

    /**
     * Sends the observer's current yaw and pitch with the raw mouse deltas cast to float. The last
     * two fields are always false and 0.
     */
    public static void sendLookFromObserver(double rawDeltaX, double rawDeltaY) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (!isObserver() || player == null || !canSend(LookDataPacket.TYPE)) {
            return;
        }
        float yaw = player.method_36454();
        float pitch = player.method_36455();

        ClientPlayNetworking.send(new LookDataPacket(yaw, pitch, (float) rawDeltaX, (float) rawDeltaY, false, 0.0F));
    }

    /**
     * leftHeld ensures one press per hold. It is set even if canSend refuses, so a later release
     * is still attempted.
     */
    public static void sendLeftPressed() {
        if (leftHeld) {
            return;
        }
        leftHeld = true;
        animateMainHand();
        sendAction(ActionTriggerPacket.Kind.LEFT_CLICK, -1, true);
    }

    public static void sendLeftReleased() {
        if (!leftHeld) {
            return;
        }
        leftHeld = false;
        sendAction(ActionTriggerPacket.Kind.LEFT_RELEASE, -1, false);
    }

    /**
     * Called every tick while attack is held. The first call sends a press, later calls send
     * holds.
     */
    public static void sendLeftHeldTick() {
        if (!leftHeld) {
            sendLeftPressed();
        } else {
            sendAction(ActionTriggerPacket.Kind.LEFT_HOLD, -1, true);
        }
    }

    /**
     * When observer body use is off and the main-hand item counts as driver body use, the click is
     * dropped entirely and the cooldown is not started. That item's use is left to the driver
     * through tickDriverBodyUse.
     */
    public static void sendRightClick() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null
                && !roleState.observerBodyUse()
                && CoopUseRules.isDriverBodyUse(client.field_1724.method_6047(), client.field_1724)) {
            return;
        }
        if (rightClickCooldown > 0) {
            return;
        }
        rightClickCooldown = 4;
        animateMainHand();
        sendAction(ActionTriggerPacket.Kind.RIGHT_CLICK, -1, true);
    }

    public static void sendScrollSlot(int slot) {
        sendAction(ActionTriggerPacket.Kind.SCROLL_SLOT, slot, true);
    }

    public static void sendDriverPing() {
        sendDriverPing(PingType.LOOK);
    }

    /**
     * The ping type's id travels in the packet's slot field. Only an observer can send it.
     */
    public static void sendDriverPing(PingType type) {
        if (!isObserver()) {
            return;
        }
        sendAction(ActionTriggerPacket.Kind.PING_DRIVER, type.id(), true);
    }

    /**
     * The sequence increases only when a packet is actually sent, so a refused canSend leaves no
     * gap in the numbers.
     */
    private static void sendAction(ActionTriggerPacket.Kind kind, int slot, boolean pressed) {
        if (!canSend(ActionTriggerPacket.TYPE)) {
            return;
        }
        ClientPlayNetworking.send(new ActionTriggerPacket(kind, slot, pressed, ++sequence));
    }

    /**
     * Sends one press on the rising edge and one release on the falling edge. use counts as down
     * only with no screen open (field_1755 null), the use key held and a permitted item. Switching
     * to an item that is not permitted while the key is held therefore sends a release.
     */
    private static void tickDriverBodyUse(class_310 client) {
        if (!isDriver() || client.field_1724 == null) {
            driverUseHeld = false;
            return;
        }
        boolean useDown = client.field_1755 == null
                && client.field_1690.field_1904.method_1434()
                && driverCanUseBodyItem(client.field_1724);
        if (useDown && !driverUseHeld) {
            driverUseHeld = true;
            animateMainHand();
            sendAction(ActionTriggerPacket.Kind.DRIVER_USE_PRESS, -1, true);
        } else if (!useDown && driverUseHeld) {
            driverUseHeld = false;
            sendAction(ActionTriggerPacket.Kind.DRIVER_USE_RELEASE, -1, false);
        }
    }

    /**
     * Requires driver body use to be enabled, then accepts a matching item in either hand.
     */
    private static boolean driverCanUseBodyItem(class_746 player) {
        if (!roleState.driverBodyUse()) {
            return false;
        }
        return CoopUseRules.isDriverBodyUse(player.method_6047(), player)
                || CoopUseRules.isDriverBodyUse(player.method_6079(), player);
    }

    /**
     * With a screen open or attack released, the observer's break ends whenever method_2923
     * reports one in progress, so a break never outlives its input.
     */
    private static void stopObserverBreakingWhenInputEnds(class_310 client) {
        if (!isObserver() || client.field_1761 == null) {
            return;
        }
        boolean attackStillDown = client.field_1755 == null && client.field_1690.field_1886.method_1434();
        if (!attackStillDown && client.field_1761.method_2923()) {
            client.field_1761.method_2925();
        }
    }

    /**
     * Copies the camera target's two flags onto the observer, so code that reads them from the
     * local player sees the driver's state.
     */
    private static void mirrorObserverBodyState(class_310 client) {
        if (!isObserver() || client.field_1724 == null) {
            return;
        }
        class_1297 target = cameraTarget(client);
        if (target == null) {
            return;
        }
        client.field_1724.method_24830(target.method_24828());
        client.field_1724.method_5728(target.method_5624());
    }

    private static void animateMainHand() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }
        client.field_1724.method_6104(class_1268.field_5808);
        client.field_1773.field_4012.method_3215(class_1268.field_5808);
    }

    /**
     * Skipped when the configured sound is disabled. The pitch is the configured pitch plus the
     * offset: 0 for warnings, -0.35 for heartbeat beats.
     */
    private static void playPingSound(float pitchOffset) {
        PingSound sound = roleState.pingSound();
        if (!sound.enabled()) {
            return;
        }
        class_310.method_1551().method_1483().method_4873(class_1109.method_4757(
                class_3417.field_14622.comp_349(),
                sound.pitch() + pitchOffset,
                sound.volume()
        ));
    }

    /**
     * True for either linked player's UUID, whatever the local role.
     */
    private static boolean linkedEntity(class_1297 entity) {
        UUID id = entity.method_5667();
        return id.equals(roleState.driverId()) || id.equals(roleState.observerId());
    }

    /**
     * Builds a class_3965 at the far point, with the direction from method_10142 of the
     * eye-to-point vector and the block position containing that point. observerRaycastHitResult
     * uses it in place of block hits beyond block range.
     */
    private static class_3965 missAt(class_243 location, class_243 eye) {
        class_243 delta = location.method_1020(eye);
        class_2350 direction = class_2350.method_10142(delta.field_1352, delta.field_1351, delta.field_1350);
        return class_3965.method_17778(location, direction, class_2338.method_49638(location));
    }

    /**
     * An IllegalStateException from the check counts as false, so every sender silently skips
     * instead of throwing.
     */
    public static boolean canSend(class_8710.class_9154<?> type) {
        try {
            return ClientPlayNetworking.canSend(type);
        } catch (IllegalStateException ignored) {
            return false;
        }
    }
}
