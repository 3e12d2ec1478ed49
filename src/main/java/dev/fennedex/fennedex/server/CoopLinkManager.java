/*
 * Manages per-server pairings in which a driver's body is shared with an observer: link requests,
 * relinks, timed role swaps with optional mutual consent, pings and cooldowns. Observer input
 * packets (look, actions, block actions, item use, entity interaction) are replayed on the driver,
 * and damage aimed at a linked observer is redirected to the driver. Each server tick checks every
 * active link and closes it when a player is offline, the driver fails method_5805, or the pair
 * are in different worlds. For links that stay open it advances swap timers, pins the observer to
 * the driver or its vehicle, and sends role-state packets when they change. All per-link data
 * lives in one shared CoopLink, indexed under both player UUIDs in linksByPlayer and held once in
 * activeLinks. registerEvents must run so that ticks, disconnects and server shutdown reach the
 * manager.
 */
package dev.fennedex.fennedex.server;

import dev.fennedex.fennedex.config.FenneDexConfig;
import dev.fennedex.fennedex.config.PresetRules;
import dev.fennedex.fennedex.network.ActionTriggerPacket;
import dev.fennedex.fennedex.network.BreakSyncPacket;
import dev.fennedex.fennedex.network.BugReportPacket;
import dev.fennedex.fennedex.network.DriverWarningPacket;
import dev.fennedex.fennedex.network.HandAnimationPacket;
import dev.fennedex.fennedex.network.LookDataPacket;
import dev.fennedex.fennedex.network.LookSyncPacket;
import dev.fennedex.fennedex.network.RoleStatePacket;
import dev.fennedex.fennedex.role.CoopRole;
import dev.fennedex.fennedex.role.CoopUseRules;
import dev.fennedex.fennedex.role.PingType;
import dev.fennedex.fennedex.role.RolePreset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_12125;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1747;
import net.minecraft.class_1755;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2620;
import net.minecraft.class_2626;
import net.minecraft.class_2680;
import net.minecraft.class_2824;
import net.minecraft.class_2846;
import net.minecraft.class_2885;
import net.minecraft.class_2886;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3612;
import net.minecraft.class_3908;
import net.minecraft.class_3965;
import net.minecraft.class_6880;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class CoopLinkManager {
	/**
	 * One manager per server instance; the weak keys and the removal on server stop let a stopped
	 * server's manager be dropped.
	 */
	private static final Map<MinecraftServer, CoopLinkManager> MANAGERS = new WeakHashMap<>();
	/**
	 * 600 ticks, which formatDuration shows as 30s since it counts 20 ticks per second.
	 */
	private static final long DEFAULT_SWAP_COOLDOWN_TICKS = 600L;
	/**
	 * 1200 ticks, shown as 1m; a request is still valid on the tick equal to its expiry and lapses
	 * after it.
	 */
	private static final int LINK_REQUEST_TIMEOUT_TICKS = 20 * 60;
	/**
	 * 200 ticks, matching the "within 10 seconds" text sent to the partner.
	 */
	private static final int SWAP_CONSENT_TIMEOUT_TICKS = 10 * 20;
	/**
	 * Length given to each hardcore effect whenever it is applied or reapplied.
	 */
	private static final int HARDCORE_EFFECT_DURATION_TICKS = 30 * 20;
	/**
	 * An effect is reapplied only once its remaining ticks drop to this value or below, so while a
	 * link ticks each effect keeps roughly between 200 and 600 ticks.
	 */
	private static final int HARDCORE_EFFECT_REFRESH_TICKS = 200;

	private final MinecraftServer server;
	/**
	 * Both the driver's and the observer's UUID map to the same CoopLink; unlink removes both keys
	 * and a role swap re-puts them.
	 */
	private final Map<UUID, CoopLink> linksByPlayer = new HashMap<>();
	/**
	 * Absolute server tick at which each player's swap cooldown ends; expired entries are removed
	 * lazily when read.
	 */
	private final Map<UUID, Long> swapCooldownsUntilTick = new HashMap<>();
	/**
	 * Absolute end tick of each observer's ping cooldown, cleaned up the same lazy way as swap
	 * cooldowns.
	 */
	private final Map<UUID, Long> pingCooldownsUntilTick = new HashMap<>();
	/**
	 * Per-player cooldown lengths that replace defaultSwapCooldownTicks, clamped to at least zero.
	 */
	private final Map<UUID, Long> playerSwapCooldownOverrides = new HashMap<>();
	/**
	 * Keyed by target, so each target holds at most one request and a newer one replaces the
	 * older; a requester may have requests out to several targets.
	 */
	private final Map<UUID, LinkRequest> pendingRequestsByTarget = new HashMap<>();
	/**
	 * Stored under both ids so either former partner can relink with the same roles, preset and
	 * game mode.
	 */
	private final Map<UUID, LastLink> lastLinksByPlayer = new HashMap<>();
	/**
	 * Identity-based set of live links, walked by tick and syncAllRoleStates.
	 */
	private final Set<CoopLink> activeLinks = Collections.newSetFromMap(new IdentityHashMap<>());
	/**
	 * Reused snapshot of activeLinks; looping over the copy lets unlink remove links mid-loop
	 * without a ConcurrentModificationException.
	 */
	private final List<CoopLink> tickLinks = new ArrayList<>();
	/**
	 * Reused buffer of keys to remove after a loop, so pendingRequestsByTarget is not changed
	 * while its entry set is being walked.
	 */
	private final List<UUID> scratchPlayerIds = new ArrayList<>();
	private long defaultSwapCooldownTicks = DEFAULT_SWAP_COOLDOWN_TICKS;
	/**
	 * When true, swapRoles first needs both players to press within the consent window.
	 */
	private boolean requireSwapAgreement = true;

	private CoopLinkManager(MinecraftServer server) {
		this.server = server;
	}

	/**
	 * Creates the manager lazily on first use for a server and returns that same instance
	 * afterwards.
	 */
	public static CoopLinkManager get(MinecraftServer server) {
		return MANAGERS.computeIfAbsent(server, CoopLinkManager::new);
	}

	/**
	 * Hooks the manager into the end of every server tick, into player disconnects, and into
	 * server stop, where its map entry is removed.
	 */
	public static void registerEvents() {
		ServerTickEvents.END_SERVER_TICK.register(server -> get(server).tick());
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> get(server).handleDisconnect(handler.field_14140));
		ServerLifecycleEvents.SERVER_STOPPED.register(MANAGERS::remove);
	}

	/**
	 * Forces a link with fixed roles, replacing any link either player already has, and records it
	 * for relink; returns 1 on success and 0 otherwise.
	 */
	public int link(class_3222 driver, class_3222 observer, RolePreset preset, class_1934 gameMode) {
		return createLink(driver, observer, preset, gameMode, true);
	}

	private int createLink(class_3222 driver, class_3222 observer, RolePreset preset, class_1934 gameMode, boolean rememberLast) {
		// Reference comparison: passing the same player object twice is rejected before anything
		// is unlinked.
		if (driver == observer) {
			message(driver, "You need two different players for a Dual Drive link.");
			return 0;
		}

		// Tears down each player's current link first, sending the given reason to the old
		// partners, so the new pair starts unlinked.
		unlink(driver.method_5667(), "Existing Dual Drive link replaced.");
		unlink(observer.method_5667(), "Existing Dual Drive link replaced.");
		return activateLink(driver, observer, preset, gameMode, rememberLast);
	}

	private int activateLink(class_3222 driver, class_3222 observer, RolePreset preset, class_1934 gameMode, boolean rememberLast) {
		// The observer's game mode and the two flags are captured before being overwritten, so
		// unlink can later restore them from the CoopLink.
		class_1934 observerPreviousMode = observer.field_13974.method_14257();
		boolean observerPreviousInvulnerable = observer.method_5655();
		boolean observerPreviousNoPhysics = observer.field_5960;

		setLinkedGameMode(driver, gameMode);
		setLinkedGameMode(observer, gameMode);
		// While linked, the observer has method_5684 set true and field_5960 set true; the saved
		// values come back on unlink.
		observer.method_5684(true);
		observer.field_5960 = true;

		CoopLink existingDriverLink = linksByPlayer.get(driver.method_5667());
		CoopLink existingObserverLink = linksByPlayer.get(observer.method_5667());
		// Returns 0 without creating a link when either UUID still maps to a link.
		if (existingDriverLink != null || existingObserverLink != null) {
			return 0;
		}

		CoopLink link = new CoopLink(
				driver.method_5667(),
				observer.method_5667(),
				preset,
				gameMode,
				observerPreviousMode,
				observerPreviousInvulnerable,
				observerPreviousNoPhysics
		);
		linksByPlayer.put(driver.method_5667(), link);
		linksByPlayer.put(observer.method_5667(), link);
		activeLinks.add(link);
		if (rememberLast) {
			rememberLastLink(link);
		}
		message(driver, "Linked with " + name(observer) + ". You are the Driver.");
		message(observer, "Linked with " + name(driver) + ". You are the Observer.");
		// Once stored, game modes are resynced, the shared body is forced into agreement, hardcore
		// effects start if the preset is HARDCORE, and the first role states go out.
		syncLinkedGameMode(link, driver, observer);
		SharedBodySynchronizer.forceSync(link, driver, observer);
		applyHardcoreEffects(link, driver, observer);
		sync(link);
		return 1;
	}

	/**
	 * Looks up by either player's UUID and returns 0 if not linked. Players are resolved before
	 * the maps are cleared so restoring and notifying still work, and either one may be offline
	 * (null) here.
	 */
	public int unlink(UUID playerId, String reason) {
		CoopLink link = linksByPlayer.get(playerId);
		if (link == null) {
			return 0;
		}

		class_3222 driver = player(link.driverId);
		class_3222 observer = player(link.observerId);
		if (driver != null) {
			// Held driver actions are cleared only when the driver is online.
			DriverActionRouter.clearActions(link, driver);
		}
		clearHardcoreEffects(link, driver, observer);

		// Removing all three keys covers whichever id was passed as well as both partners.
		linksByPlayer.remove(playerId);
		linksByPlayer.remove(link.driverId);
		linksByPlayer.remove(link.observerId);
		activeLinks.remove(link);

		if (observer != null) {
			// Restores the game mode and flags saved when this player became observer, at link
			// time or at the last swap, then calls method_7355.
			observer.field_13974.method_30118(link.observerPreviousGameMode);
			observer.method_7355();
			observer.method_5684(link.observerPreviousInvulnerable);
			observer.field_5960 = link.observerPreviousNoPhysics;
		}
		if (driver != null) {
			driver.method_7355();
			// Each online client receives an unlinked role state so it drops its linked view.
			ServerPlayNetworking.send(driver, RoleStatePacket.unlinked());
			message(driver, reason);
		}
		if (observer != null) {
			ServerPlayNetworking.send(observer, RoleStatePacket.unlinked());
			message(observer, reason);
		}
		return 1;
	}

	/**
	 * Besides closing the link, drops the leaver's ping cooldown, the request aimed at them and
	 * every request they sent; swap cooldowns are kept.
	 */
	private void handleDisconnect(class_3222 player) {
		unlink(player.method_5667(), "Dual Drive link closed because a player disconnected.");
		pingCooldownsUntilTick.remove(player.method_5667());
		pendingRequestsByTarget.remove(player.method_5667());
		pendingRequestsByTarget.values().removeIf(request -> request.requesterId().equals(player.method_5667()));
	}

	/**
	 * Validates in order: distinct players, both pass method_5805, neither already linked; then
	 * stores a request expiring 1200 ticks after the current tick. Example: a request sent at tick
	 * 5000 can be accepted through tick 6200.
	 */
	public int requestLink(class_3222 requester, class_3222 target, RolePreset preset, class_1934 gameMode) {
		if (requester == target) {
			message(requester, "You need another player for a Dual Drive request.");
			return 0;
		}
		if (!requester.method_5805() || !target.method_5805()) {
			message(requester, "Both players need to be alive before linking.");
			return 0;
		}
		if (linksByPlayer.containsKey(requester.method_5667()) || linksByPlayer.containsKey(target.method_5667())) {
			message(requester, "One of these players is already in a Dual Drive link.");
			return 0;
		}

		LinkRequest request = new LinkRequest(requester.method_5667(), target.method_5667(), preset, gameMode, server.method_3780() + LINK_REQUEST_TIMEOUT_TICKS);
		// put replaces any earlier request to the same target without telling that earlier
		// requester.
		pendingRequestsByTarget.put(target.method_5667(), request);
		message(requester, "Dual Drive request sent to " + name(target) + ".");
		message(target, name(requester) + " wants to link as Driver. Run /fennedex accept to become Observer. Preset: "
				+ preset.displayName() + ", gamemode: " + gameMode.method_8381() + ".");
		return 1;
	}

	public int acceptRequest(class_3222 accepter) {
		// The request is removed before any check, so an expired request, an offline requester or
		// a failed liveness check all use it up.
		LinkRequest request = pendingRequestsByTarget.remove(accepter.method_5667());
		if (request == null) {
			message(accepter, "You do not have a pending Dual Drive request.");
			return 0;
		}
		// Strictly less than, so accepting on exactly the expiry tick still succeeds.
		if (request.expiresAtTick() < server.method_3780()) {
			message(accepter, "That Dual Drive request expired.");
			return 0;
		}

		class_3222 requester = player(request.requesterId());
		if (requester == null) {
			message(accepter, "The player who requested the link is no longer online.");
			return 0;
		}
		if (!requester.method_5805() || !accepter.method_5805()) {
			message(accepter, "Both players need to be alive before linking.");
			message(requester, "Both players need to be alive before linking.");
			return 0;
		}

		// The requester becomes the driver and the accepter the observer, as the invite text says.
		return createLink(requester, accepter, request.preset(), request.gameMode(), true);
	}

	/**
	 * Cancels in both directions: the request aimed at this player, whose sender is not told, and
	 * each request this player sent, whose targets are told. Returns 1 if at least one was
	 * removed.
	 */
	public int cancelInvite(class_3222 player) {
		UUID playerId = player.method_5667();
		boolean canceled = pendingRequestsByTarget.remove(playerId) != null;

		scratchPlayerIds.clear();
		for (Map.Entry<UUID, LinkRequest> entry : pendingRequestsByTarget.entrySet()) {
			if (entry.getValue().requesterId().equals(playerId)) {
				scratchPlayerIds.add(entry.getKey());
			}
		}
		for (UUID targetId : scratchPlayerIds) {
			pendingRequestsByTarget.remove(targetId);
			class_3222 target = player(targetId);
			if (target != null) {
				message(target, name(player) + " canceled their Dual Drive request.");
			}
			canceled = true;
		}
		scratchPlayerIds.clear();

		if (canceled) {
			message(player, "Canceled pending Dual Drive invite/request.");
			return 1;
		}
		message(player, "You do not have a pending Dual Drive invite/request to cancel.");
		return 0;
	}

	/**
	 * Rebuilds the player's last link with the stored driver and observer, whichever of the two
	 * runs it. Without allowNonSurvivalGameMode, only a last link whose mode equals
	 * class_1934.field_9215 passes.
	 */
	public int relink(class_3222 requester, boolean allowNonSurvivalGameMode) {
		if (linksByPlayer.containsKey(requester.method_5667())) {
			message(requester, "You are already in a Dual Drive link.");
			return 0;
		}

		LastLink lastLink = lastLinksByPlayer.get(requester.method_5667());
		if (lastLink == null) {
			message(requester, "No previous Dual Drive link found.");
			return 0;
		}
		if (!allowNonSurvivalGameMode && lastLink.gameMode() != class_1934.field_9215) {
			message(requester, "Only survival relinks are allowed without cheats/operator permissions.");
			return 0;
		}

		class_3222 driver = player(lastLink.driverId());
		class_3222 observer = player(lastLink.observerId());
		if (driver == null || observer == null) {
			message(requester, "Both previous Dual Drive players need to be online.");
			return 0;
		}
		if (!driver.method_5805() || !observer.method_5805()) {
			message(requester, "Both previous Dual Drive players need to be alive before relinking.");
			return 0;
		}
		// Checks both stored partners, so the relink returns 0 instead of letting createLink tear
		// down a partner's other link.
		if (linksByPlayer.containsKey(driver.method_5667()) || linksByPlayer.containsKey(observer.method_5667())) {
			message(requester, "One of the previous Dual Drive players is already linked.");
			return 0;
		}

		return createLink(driver, observer, lastLink.preset(), lastLink.gameMode(), true);
	}

	/**
	 * Negative values clamp to zero, which startSwapCooldown treats as no cooldown.
	 */
	public void setDefaultSwapCooldown(long ticks) {
		this.defaultSwapCooldownTicks = Math.max(0L, ticks);
	}

	/**
	 * Affects only cooldowns started later; a running cooldown keeps its end tick.
	 */
	public void setPlayerSwapCooldown(UUID playerId, long ticks) {
		playerSwapCooldownOverrides.put(playerId, Math.max(0L, ticks));
	}

	/**
	 * Clears both the override and any running cooldown, so the player can swap at once and later
	 * uses the default length.
	 */
	public void resetPlayerSwapCooldown(UUID playerId) {
		playerSwapCooldownOverrides.remove(playerId);
		swapCooldownsUntilTick.remove(playerId);
	}

	public void setRequireSwapAgreement(boolean requireSwapAgreement) {
		this.requireSwapAgreement = requireSwapAgreement;
	}

	/**
	 * Reports global swap settings and this player's cooldowns even when unlinked; when linked,
	 * both partners must be online or it returns 0. Reading the cooldowns also drops expired
	 * entries.
	 */
	public int sendStatus(class_3222 player) {
		CoopLink link = linksByPlayer.get(player.method_5667());
		long swapRemaining = remainingSwapCooldownTicks(player.method_5667());
		long pingRemaining = remainingPingCooldownTicks(player.method_5667());
		if (link == null) {
			message(player, "Dual Drive status: not linked.");
			message(player, "Swap mode: " + swapModeText());
			message(player, "Role swaps: " + enabledText(FenneDexConfig.allowRoleSwap()) + ", requests: " + enabledText(FenneDexConfig.allowRequests()) + ".");
			message(player, "Swap cooldown: " + cooldownText(swapRemaining) + ".");
			message(player, "Ping cooldown: " + cooldownText(pingRemaining) + ".");
			return 1;
		}

		class_3222 driver = player(link.driverId);
		class_3222 observer = player(link.observerId);
		if (driver == null || observer == null) {
			message(player, "Dual Drive status is unavailable because a linked player is offline.");
			return 0;
		}

		message(player, "Dual Drive status:");
		message(player, "Driver: " + name(driver) + ", Observer: " + name(observer) + ".");
		message(player, "Preset: " + link.preset.displayName() + ", gamemode: " + link.sharedGameMode.method_8381() + ".");
		message(player, "Swap mode: " + swapModeText() + swapConsentText(link));
		message(player, "Pending swap countdown: " + cooldownText(link.pendingSwapTicks) + ".");
		message(player, "Role swaps: " + enabledText(FenneDexConfig.allowRoleSwap()) + ", requests: " + enabledText(FenneDexConfig.allowRequests()) + ".");
		message(player, "Swap cooldown: " + cooldownText(swapRemaining) + ".");
		message(player, "Ping cooldown: " + cooldownText(pingRemaining) + ".");
		return 1;
	}

	/**
	 * With no link it still sends an unlinked role state, so a client showing a linked view
	 * resets. Otherwise it reapplies game modes, clears held actions, forces and then runs the
	 * body sync, reapplies hardcore effects and sends both role states even if unchanged.
	 */
	public int resync(class_3222 player) {
		CoopLink link = linksByPlayer.get(player.method_5667());
		if (link == null) {
			ServerPlayNetworking.send(player, RoleStatePacket.unlinked());
			message(player, "Dual Drive resync sent. You are not currently linked.");
			return 1;
		}

		class_3222 driver = player(link.driverId);
		class_3222 observer = player(link.observerId);
		if (driver == null || observer == null) {
			message(player, "Dual Drive resync failed because a linked player is unavailable.");
			return 0;
		}

		syncLinkedGameMode(link, driver, observer);
		DriverActionRouter.clearActions(link, driver);
		SharedBodySynchronizer.forceSync(link, driver, observer);
		SharedBodySynchronizer.sync(link, driver, observer);
		applyHardcoreEffects(link, driver, observer);
		sync(link, true);
		message(driver, "Dual Drive emergency resync complete.");
		message(observer, "Dual Drive emergency resync complete.");
		return 1;
	}

	public int debug(class_3222 player) {
		for (String line : bugReportLines(player, true)) {
			message(player, line);
		}
		return 1;
	}

	/**
	 * The report goes to the client as one newline-joined string in BugReportPacket and is also
	 * echoed line by line in chat; unlike debug it leaves out the health and position lines.
	 */
	public int bugReport(class_3222 player) {
		List<String> lines = bugReportLines(player, false);
		ServerPlayNetworking.send(player, new BugReportPacket(String.join("\n", lines)));
		message(player, "Dual Drive bug report copied to clipboard:");
		for (String line : lines) {
			message(player, line);
		}
		return 1;
	}

	/**
	 * Sends both role states of every active link whether or not they changed, because force
	 * bypasses the comparison with lastDriverState and lastObserverState.
	 */
	public void syncAllRoleStates() {
		tickLinks.clear();
		tickLinks.addAll(activeLinks);
		for (CoopLink link : tickLinks) {
			sync(link, true);
		}
		tickLinks.clear();
	}

	/**
	 * Checks run in order: swaps enabled, requester linked, no countdown running, the requester's
	 * own cooldown over (the partner's is not checked), both online. With agreement required, a
	 * first press only records consent and syncs; the press that completes consent starts the
	 * countdown.
	 */
	public void swapRoles(class_3222 requester) {
		if (!FenneDexConfig.allowRoleSwap()) {
			message(requester, "Dual Drive role swapping is disabled on this server.");
			return;
		}

		CoopLink link = linksByPlayer.get(requester.method_5667());
		if (link == null) {
			message(requester, "You are not in a Dual Drive link.");
			return;
		}
		if (link.pendingSwapTicks > 0) {
			message(requester, "A Dual Drive role swap is already counting down.");
			return;
		}

		long remainingCooldown = remainingSwapCooldownTicks(requester.method_5667());
		if (remainingCooldown > 0L) {
			message(requester, "Role swap is on cooldown for " + formatDuration(remainingCooldown) + ".");
			return;
		}

		class_3222 oldDriver = player(link.driverId);
		class_3222 oldObserver = player(link.observerId);
		if (oldDriver == null || oldObserver == null) {
			// An offline partner closes the link instead of leaving a swap half set up.
			unlink(requester.method_5667(), "Dual Drive link closed because a linked player is unavailable.");
			return;
		}

		if (requireSwapAgreement && !confirmSwapRequest(link, requester, oldDriver, oldObserver)) {
			sync(link);
			return;
		}

		beginSwapCountdown(link, oldDriver, oldObserver);
	}

	/**
	 * A configured countdown of zero or less swaps at once; otherwise tick counts pendingSwapTicks
	 * down and performs the swap when it reaches zero.
	 */
	private void beginSwapCountdown(CoopLink link, class_3222 driver, class_3222 observer) {
		int countdownTicks = FenneDexConfig.swapCountdownTicks();
		if (countdownTicks <= 0) {
			performRoleSwap(link, driver, observer);
			return;
		}

		link.pendingSwapTicks = countdownTicks;
		message(driver, "Role swap begins in " + formatDuration(countdownTicks) + ".");
		message(observer, "Role swap begins in " + formatDuration(countdownTicks) + ".");
		sync(link);
	}

	/**
	 * Order matters: the old driver's flags are read before it receives the observer's flags, and
	 * the old observer gets back the values saved when it became observer. The old observer is
	 * then moved to the old driver's coordinates, all per-action and consent state is reset, the
	 * new roles are remembered for relink, and both players start a swap cooldown.
	 */
	private void performRoleSwap(CoopLink link, class_3222 oldDriver, class_3222 oldObserver) {
		DriverActionRouter.clearActions(link, oldDriver);

		boolean newObserverPreviousInvulnerable = oldDriver.method_5655();
		boolean newObserverPreviousNoPhysics = oldDriver.field_5960;
		oldObserver.method_5684(link.observerPreviousInvulnerable);
		oldObserver.field_5960 = link.observerPreviousNoPhysics;
		oldDriver.method_5684(true);
		oldDriver.field_5960 = true;
		oldObserver.method_5859(oldDriver.method_23317(), oldDriver.method_23318(), oldDriver.method_23321());

		link.driverId = oldObserver.method_5667();
		link.observerId = oldDriver.method_5667();
		// Saved so a later unlink returns the new observer to the mode it had just before the
		// swap.
		link.observerPreviousGameMode = oldDriver.field_13974.method_14257();
		link.observerPreviousInvulnerable = newObserverPreviousInvulnerable;
		link.observerPreviousNoPhysics = newObserverPreviousNoPhysics;
		link.driverMovementLocked = false;
		link.observerAttackHeld = false;
		link.attackCooldownTicks = 0;
		link.breakingPos = null;
		link.breakingDirection = null;
		link.driverSwapReady = false;
		link.observerSwapReady = false;
		link.swapConsentTicks = 0;
		link.pendingSwapTicks = 0;

		// Both keys already point at this link; re-putting keeps the index matching the changed id
		// fields.
		linksByPlayer.put(link.driverId, link);
		linksByPlayer.put(link.observerId, link);
		rememberLastLink(link);
		syncLinkedGameMode(link, oldObserver, oldDriver);
		startSwapCooldown(oldObserver.method_5667());
		startSwapCooldown(oldDriver.method_5667());

		message(oldObserver, "Roles swapped. You are now the Driver.");
		message(oldDriver, "Roles swapped. You are now the Observer.");
		SharedBodySynchronizer.forceSync(link, oldObserver, oldDriver);
		sync(link);
	}

	/**
	 * Marks the requester's side ready and restarts the 200-tick window, so each press extends it.
	 * Returns true only when both sides are ready. Example: the driver presses at tick 100 and the
	 * observer at tick 250, so the swap proceeds; had the observer waited until about tick 301,
	 * tickSwapConsent would already have cleared both flags.
	 */
	private boolean confirmSwapRequest(CoopLink link, class_3222 requester, class_3222 driver, class_3222 observer) {
		if (link.isDriver(requester.method_5667())) {
			link.driverSwapReady = true;
		} else if (link.isObserver(requester.method_5667())) {
			link.observerSwapReady = true;
		} else {
			// A player who holds neither role in this link changes nothing.
			return false;
		}
		link.swapConsentTicks = SWAP_CONSENT_TIMEOUT_TICKS;

		if (link.driverSwapReady && link.observerSwapReady) {
			return true;
		}

		class_3222 partner = link.isDriver(requester.method_5667()) ? observer : driver;
		message(requester, "Role swap requested. Waiting for " + name(partner) + " to press V.");
		message(partner, name(requester) + " wants to swap Dual Drive roles. Press V within 10 seconds to agree.");
		return false;
	}

	/**
	 * Only the observer's look is used: it is written onto the driver and echoed to the driver's
	 * client in LookSyncPacket. A dead or offline driver ends the link, and when the driver is
	 * online but dead the death is first mirrored onto the observer.
	 */
	public void handleLook(class_3222 sender, LookDataPacket packet) {
		CoopLink link = linksByPlayer.get(sender.method_5667());
		if (link == null || !link.isObserver(sender.method_5667())) {
			return;
		}

		class_3222 driver = player(link.driverId);
		if (driver == null || !driver.method_5805()) {
			if (driver != null) {
				mirrorDriverDeath(link, sender);
			}
			unlink(sender.method_5667(), "Dual Drive link closed because the Driver died or left.");
			return;
		}

		driver.method_36456(packet.yaw());
		driver.method_36457(packet.pitch());
		driver.method_5847(packet.yaw());
		driver.method_5636(packet.yaw());
		ServerPlayNetworking.send(driver, new LookSyncPacket(packet.yaw(), packet.pitch()));
	}

	/**
	 * Accepts action packets from either role. The shared body is synced before routing so the
	 * routers see current state and again after so results reach both players; an observer's
	 * PING_DRIVER goes to the ping path with packet.slot() as the ping id.
	 */
	public void handleAction(class_3222 sender, ActionTriggerPacket packet) {
		CoopLink link = linksByPlayer.get(sender.method_5667());
		if (link == null) {
			return;
		}

		class_3222 driver = player(link.driverId);
		class_3222 observer = player(link.observerId);
		if (driver == null || !driver.method_5805()) {
			if (driver != null) {
				mirrorDriverDeath(link, sender);
			}
			unlink(sender.method_5667(), "Dual Drive link closed because the Driver died or left.");
			return;
		}
		if (observer == null) {
			unlink(sender.method_5667(), "Dual Drive link closed because a linked player is unavailable.");
			return;
		}

		SharedBodySynchronizer.sync(link, driver, observer);
		if (link.isObserver(sender.method_5667())) {
			if (packet.kind() == ActionTriggerPacket.Kind.PING_DRIVER) {
				handleObserverPing(link, observer, driver, PingType.byId(packet.slot()));
			} else {
				DriverActionRouter.routeObserverAction(link, observer, driver, packet);
			}
		} else if (link.isDriver(sender.method_5667())) {
			DriverActionRouter.routeDriverAction(link, observer, driver, packet);
		} else {
			return;
		}

		SharedBodySynchronizer.sync(link, driver, observer);
		sync(link);
	}

	/**
	 * Replays the observer's player-action packet on the driver: three kinds go through the
	 * block-breaking path, two call method_37413 with false or true, one calls method_6075, one
	 * swaps the driver's two hand stacks and one stabs with the main hand. The guarded calls are
	 * skipped when the driver's method_7325 returns true.
	 */
	public static void handleObserverPlayerAction(class_3222 observer, class_2846 packet) {
		LinkedPlayers linked = linkedObserver(observer);
		if (linked == null) {
			return;
		}

		CoopLink link = linked.link();
		class_3222 driver = linked.driver();
		SharedBodySynchronizer.sync(link, driver, observer);
		syncLinkedGameMode(link, driver, observer);
		// Called on the driver before each replayed action, as in the other observer handlers.
		driver.method_14234();

		switch (packet.method_12363()) {
			case field_12968, field_12973, field_12971 -> handleObserverBlockBreakAction(link, driver, observer, packet);
			case field_12975 -> {
				if (!driver.method_7325()) {
					driver.method_37413(false);
				}
			}
			case field_12970 -> {
				if (!driver.method_7325()) {
					driver.method_37413(true);
				}
			}
			case field_12974 -> driver.method_6075();
			case field_12969 -> {
				if (!driver.method_7325()) {
					// Swap through a temporary: the field_5810 stack is held, the field_5808 stack
					// moves into field_5810, then the held stack goes into field_5808.
					class_1799 offhand = driver.method_5998(class_1268.field_5810);
					driver.method_6122(class_1268.field_5810, driver.method_5998(class_1268.field_5808));
					driver.method_6122(class_1268.field_5808, offhand);
					driver.method_6021();
				}
			}
			case field_63165 -> stabWithDriverMainHand(driver);
		}
		SharedBodySynchronizer.sync(link, driver, observer);
		linked.manager().sync(link);
	}

	/**
	 * Runs the block action on the driver's own handler with the observer's packet fields and
	 * resends the block at pos to both clients. Only field_12968 records breakingPos and
	 * breakingDirection on the link; every other kind clears them.
	 */
	private static void handleObserverBlockBreakAction(CoopLink link, class_3222 driver, class_3222 observer, class_2846 packet) {
		class_2338 pos = packet.method_12362();
		class_3218 level = driver.method_51469();
		driver.field_13974.method_14263(
				pos,
				packet.method_12363(),
				packet.method_12360(),
				level.method_31600(),
				packet.method_42079()
		);
		sendBlockUpdate(driver, observer, level, pos);
		if (packet.method_12363() == class_2846.class_2847.field_12968) {
			sendHandAnimation(driver, class_1268.field_5808);
			link.breakingPos = pos;
			link.breakingDirection = packet.method_12360();
		} else {
			link.breakingPos = null;
			link.breakingDirection = null;
		}
		// field_12971 clears the overlay at stage -1 and tells the observer's client without the
		// break delay; field_12973, or a block at pos that now passes method_26215, clears it with
		// the delay flag set.
		if (packet.method_12363() == class_2846.class_2847.field_12971) {
			sendBlockDestructionToLinkedPlayers(driver, pos, -1);
			sendObserverBreakSync(observer, pos, false);
		} else if (packet.method_12363() == class_2846.class_2847.field_12973 || level.method_8320(pos).method_26215()) {
			sendBlockDestructionToLinkedPlayers(driver, pos, -1);
			sendObserverBreakSync(observer, pos, true);
		}
	}

	/**
	 * Replays a use-on-block packet with the driver's held stack. It stops early when the stack
	 * fails method_45435 for the level, when the driver fails method_56093 with 1.0, or when the
	 * hit point lies a block or more from pos on any axis.
	 */
	public static void handleObserverUseItemOn(class_3222 observer, class_2885 packet) {
		LinkedPlayers linked = linkedObserver(observer);
		if (linked == null) {
			return;
		}

		CoopLink link = linked.link();
		class_3222 driver = linked.driver();
		SharedBodySynchronizer.sync(link, driver, observer);
		syncLinkedGameMode(link, driver, observer);

		class_3218 level = driver.method_51469();
		class_1268 hand = packet.method_12546();
		class_1799 stack = driver.method_5998(hand);
		if (!stack.method_45435(level.method_45162())) {
			return;
		}

		class_3965 hit = packet.method_12543();
		class_2338 pos = hit.method_17777();
		if (!driver.method_56093(pos, 1.0) || hitLocationTooFar(hit, pos)) {
			return;
		}

		driver.method_14234();
		class_1269 result = class_1269.field_5811;
		// The use runs only at or below the method_31600 value and when method_8505 allows it for
		// the driver; a block that provides a menu opens it for the observer even if the use did
		// not succeed.
		if (pos.method_10264() <= level.method_31600() && level.method_8505(driver, pos)) {
			result = driver.field_13974.method_14262(driver, level, stack, hand, hit);
			if (result.method_23665()) {
				driver.method_23667(hand, true);
				sendHandAnimation(driver, hand);
			}
			openSharedMenuIfPresent(link, observer, level, pos);
		}

		// The height message appears only when the field_11036 face was hit, nothing succeeded,
		// the position is at or above the limit, and the stack counts as a placement attempt.
		if (hit.method_17780() == class_2350.field_11036
				&& !result.method_23665()
				&& pos.method_10264() >= level.method_31600()
				&& wasBlockPlacementAttempt(driver, stack)) {
			driver.method_7353(class_2561.method_43469("build.tooHigh", level.method_31600()), true);
			observer.method_7353(class_2561.method_43469("build.tooHigh", level.method_31600()), true);
		}

		// Both the clicked block and its neighbour on the hit face are resent, so a client's own
		// placement guess is corrected on both screens.
		sendBlockUpdate(driver, observer, level, pos);
		sendBlockUpdate(driver, observer, level, pos.method_10093(hit.method_17780()));
		SharedBodySynchronizer.sync(link, driver, observer);
		linked.manager().sync(link);
	}

	/**
	 * Replays a use-item packet; the packet's yaw and pitch are copied onto the driver first so
	 * the item acts along the observer's aim. When the preset disallows observer body use, stacks
	 * that CoopUseRules classes as driver body use are ignored.
	 */
	public static void handleObserverUseItem(class_3222 observer, class_2886 packet) {
		LinkedPlayers linked = linkedObserver(observer);
		if (linked == null) {
			return;
		}

		CoopLink link = linked.link();
		class_3222 driver = linked.driver();
		SharedBodySynchronizer.sync(link, driver, observer);
		syncLinkedGameMode(link, driver, observer);

		class_3218 level = driver.method_51469();
		class_1268 hand = packet.method_12551();
		class_1799 stack = driver.method_5998(hand);
		if (!stack.method_45435(level.method_45162())) {
			return;
		}
		if (!FenneDexConfig.presetRules(link.preset).observerBodyUse() && CoopUseRules.isDriverBodyUse(stack, driver)) {
			return;
		}

		driver.method_14234();
		driver.method_36456(packet.method_60586());
		driver.method_36457(packet.method_60587());
		driver.method_5847(packet.method_60586());
		class_1269 result = driver.field_13974.method_14256(driver, level, stack, hand);
		if (result.method_23665()) {
			driver.method_23667(hand, true);
			sendHandAnimation(driver, hand);
		}
		SharedBodySynchronizer.sync(link, driver, observer);
		linked.manager().sync(link);
	}

	/**
	 * Replays an entity interaction with the driver as actor. Targets that are missing, either
	 * linked player, or fail method_5732 are ignored, as are targets failing packet.method_76681
	 * with 1.0 and drivers failing method_73187.
	 */
	public static void handleObserverInteract(class_3222 observer, class_2824 packet) {
		LinkedPlayers linked = linkedObserver(observer);
		if (linked == null) {
			return;
		}

		CoopLink link = linked.link();
		class_3222 driver = linked.driver();
		SharedBodySynchronizer.sync(link, driver, observer);
		syncLinkedGameMode(link, driver, observer);

		class_1297 target = packet.method_12248(driver.method_51469());
		if (target == null || target == driver || target == observer || !target.method_5732()) {
			return;
		}
		if (!packet.method_76681(driver, target.method_5829(), 1.0) || !driver.method_73187()) {
			return;
		}

		driver.method_14234();
		// The three callbacks cover a plain interaction, an interaction at a location that falls
		// back to the plain one when it does not succeed, and an attack that runs only when
		// target.method_5698(driver) is false.
		packet.method_34209(new class_2824.class_5908() {
			@Override
			public void method_34219(class_1268 hand) {
				class_1269 result = driver.method_7287(target, hand);
				if (result.method_23665()) {
					driver.method_23667(hand, true);
					sendHandAnimation(driver, hand);
				}
			}

			@Override
			public void method_34220(class_1268 hand, class_243 location) {
				class_1269 result = target.method_5664(driver, location, hand);
				if (!result.method_23665()) {
					result = driver.method_7287(target, hand);
				}
				if (result.method_23665()) {
					driver.method_23667(hand, true);
					sendHandAnimation(driver, hand);
				}
			}

			@Override
			public void method_34218() {
				if (!target.method_5698(driver)) {
					driver.method_7324(target);
					driver.method_23667(class_1268.field_5808, true);
					sendHandAnimation(driver, class_1268.field_5808);
				}
			}
		});
		SharedBodySynchronizer.sync(link, driver, observer);
		linked.manager().sync(link);
	}

	/**
	 * Returns null, meaning no redirect, unless target is the observer of a link whose driver is
	 * online and passes method_5805; then the same source and amount are applied to the driver and
	 * that result is returned. The boxed Boolean keeps the three outcomes apart.
	 */
	public static Boolean routeDamageToSharedBody(class_3222 target, class_3218 level, class_1282 source, float amount) {
		MinecraftServer server = level.method_8503();
		CoopLinkManager manager = get(server);
		CoopLink link = manager.linksByPlayer.get(target.method_5667());
		if (link == null || !link.isObserver(target.method_5667())) {
			return null;
		}

		class_3222 driver = manager.player(link.driverId);
		if (driver == null || !driver.method_5805()) {
			return null;
		}
		return driver.method_64397(driver.method_51469(), source, amount);
	}

	/**
	 * Requests expire first, then each link is checked from a snapshot. The first closing
	 * condition ends the link: a missing player, a driver failing method_5805 (its death is
	 * mirrored to the observer), or different worlds. A swap completing this tick skips the rest,
	 * since driver and observer here would then be the wrong way round.
	 */
	private void tick() {
		int tick = server.method_3780();
		expireLinkRequests(tick);
		tickLinks.clear();
		tickLinks.addAll(activeLinks);
		for (CoopLink link : tickLinks) {
			class_3222 driver = player(link.driverId);
			class_3222 observer = player(link.observerId);
			if (driver == null || observer == null) {
				unlink(link.driverId, "Dual Drive link closed because a linked player is unavailable.");
				continue;
			}

			if (!driver.method_5805()) {
				mirrorDriverDeath(link, observer);
				unlink(link.driverId, "Dual Drive link closed because the shared body died.");
				continue;
			}

			if (driver.method_51469() != observer.method_51469()) {
				unlink(link.driverId, "Dual Drive link closed because linked players changed dimensions.");
				continue;
			}

			if (tickPendingRoleSwap(link, driver, observer)) {
				continue;
			}
			// Runs even during a swap countdown, counting down any open consent window.
			tickSwapConsent(link);

			syncLinkedGameMode(link, driver, observer);
			// The observer follows the entity from the driver's method_5854 when there is one, and
			// the driver otherwise.
			class_1297 anchor = driver.method_5854() == null ? driver : driver.method_5854();
			// Set again every tick before the move, so the observer's field_5960 is true whenever
			// it is pinned.
			observer.field_5960 = true;
			moveObserverToAnchor(observer, anchor);
			observer.method_18799(class_243.field_1353);
			observer.method_24830(driver.method_24828());
			DriverActionRouter.tickHeldActions(link, observer, driver);
			SharedBodySynchronizer.sync(link, driver, observer);
			applyHardcoreEffects(link, driver, observer);

			// The lock set by openSharedMenuIfPresent lasts until field_7512 and field_7498 refer
			// to the same object for both players.
			if (link.driverMovementLocked
					&& driver.field_7512 == driver.field_7498
					&& observer.field_7512 == observer.field_7498) {
				link.driverMovementLocked = false;
			}

			// Post-decrement compares the old value: from 5 the counter goes 4, 3, 2, 1, 0, -1 and
			// sends on the sixth tick, then resets. These regular syncs still send only packets
			// that changed.
			if (link.syncCooldown-- <= 0) {
				link.syncCooldown = 5;
				sync(link);
			}
		}
		tickLinks.clear();
	}

	/**
	 * Collects expired target ids first and then removes them, telling whichever side is online;
	 * an offline partner is named as "that player".
	 */
	private void expireLinkRequests(int tick) {
		scratchPlayerIds.clear();
		for (Map.Entry<UUID, LinkRequest> entry : pendingRequestsByTarget.entrySet()) {
			if (entry.getValue().expiresAtTick() < tick) {
				scratchPlayerIds.add(entry.getKey());
			}
		}
		for (UUID targetId : scratchPlayerIds) {
			LinkRequest request = pendingRequestsByTarget.remove(targetId);
			if (request == null) {
				continue;
			}
			class_3222 requester = player(request.requesterId());
			class_3222 target = player(request.targetId());
			if (requester != null) {
				message(requester, "Your Dual Drive request to " + (target == null ? "that player" : name(target)) + " expired.");
			}
			if (target != null) {
				message(target, "The Dual Drive request from " + (requester == null ? "that player" : name(requester)) + " expired.");
			}
		}
		scratchPlayerIds.clear();
	}

	/**
	 * Returns true only on the tick the swap is performed. If swaps are disabled mid-countdown the
	 * countdown is dropped and normal ticking continues. Reminders fire with 40 and 20 ticks left,
	 * shown as "2s" and "1s".
	 */
	private boolean tickPendingRoleSwap(CoopLink link, class_3222 driver, class_3222 observer) {
		if (link.pendingSwapTicks <= 0) {
			return false;
		}
		if (!FenneDexConfig.allowRoleSwap()) {
			link.pendingSwapTicks = 0;
			message(driver, "Role swap countdown canceled because swaps are disabled.");
			message(observer, "Role swap countdown canceled because swaps are disabled.");
			return false;
		}

		link.pendingSwapTicks--;
		if (link.pendingSwapTicks > 0) {
			if (link.pendingSwapTicks % 20 == 0 && link.pendingSwapTicks <= 40) {
				String remaining = formatDuration(link.pendingSwapTicks);
				message(driver, "Role swap in " + remaining + ".");
				message(observer, "Role swap in " + remaining + ".");
			}
			return false;
		}

		performRoleSwap(link, driver, observer);
		return true;
	}

	/**
	 * Each tick shortens the window; when it runs out both ready flags reset, so a lone press
	 * lapses after 200 ticks.
	 */
	private void tickSwapConsent(CoopLink link) {
		if (link.swapConsentTicks <= 0) {
			return;
		}
		link.swapConsentTicks--;
		if (link.swapConsentTicks <= 0) {
			link.driverSwapReady = false;
			link.observerSwapReady = false;
		}
	}

	/**
	 * Moves only when the squared distance exceeds 0.000001, that is more than 0.001 blocks apart.
	 * Example: an offset of 0.0005 on one axis gives 0.00000025, so no move.
	 */
	private static void moveObserverToAnchor(class_3222 observer, class_1297 anchor) {
		double dx = observer.method_23317() - anchor.method_23317();
		double dy = observer.method_23318() - anchor.method_23318();
		double dz = observer.method_23321() - anchor.method_23321();
		if ((dx * dx) + (dy * dy) + (dz * dz) > 0.000001) {
			observer.method_5859(anchor.method_23317(), anchor.method_23318(), anchor.method_23321());
		}
	}

	private void sync(CoopLink link) {
		sync(link, false);
	}

	/**
	 * Builds both role states and sends each only when it differs from the last one sent to that
	 * player, unless force is set. Nothing is sent while either player is offline.
	 */
	private void sync(CoopLink link, boolean force) {
		class_3222 driver = player(link.driverId);
		class_3222 observer = player(link.observerId);
		if (driver == null || observer == null) {
			return;
		}

		RoleStatePacket driverState = stateFor(link, driver, CoopRole.DRIVER);
		RoleStatePacket observerState = stateFor(link, observer, CoopRole.OBSERVER);
		if (force || !driverState.equals(link.lastDriverState)) {
			ServerPlayNetworking.send(driver, driverState);
			link.lastDriverState = driverState;
		}
		if (force || !observerState.equals(link.lastObserverState)) {
			ServerPlayNetworking.send(observer, observerState);
			link.lastObserverState = observerState;
		}
	}

	/**
	 * Apart from localRole, the two packets differ only in the movement lock, which can be true
	 * only in the driver's packet. The last field falls back to field_5808 when the driver's
	 * method_6115 is false.
	 */
	private RoleStatePacket stateFor(CoopLink link, class_3222 local, CoopRole localRole) {
		class_3222 driver = player(link.driverId);
		class_3222 observer = player(link.observerId);
		if (driver == null || observer == null) {
			return RoleStatePacket.unlinked();
		}

		PresetRules rules = FenneDexConfig.presetRules(link.preset);
		return new RoleStatePacket(
				true,
				driver.method_5667(),
				observer.method_5667(),
				driver.method_5667(),
				name(driver),
				name(observer),
				localRole,
				link.preset,
				rules.driverBodyUse(),
				rules.observerBodyUse(),
				rules.reducedDriverCues(),
				FenneDexConfig.hardcoreVision(),
				FenneDexConfig.pingTextSize(),
				FenneDexConfig.pingSound(),
				driver.method_5624(),
				link.driverMovementLocked && localRole == CoopRole.DRIVER,
				driver.method_6115(),
				driver.method_6115() ? driver.method_6058() : class_1268.field_5808
		);
	}

	/**
	 * Callers treat a null result as the player being offline.
	 */
	private class_3222 player(UUID id) {
		return server.method_3760().method_14602(id);
	}

	/**
	 * Puts both players in the link's mode. In a mode that fails method_8386 and is not
	 * field_9219, the driver's method_5655 flag is switched off so it does not carry into that
	 * mode.
	 */
	private static void syncLinkedGameMode(CoopLink link, class_3222 driver, class_3222 observer) {
		setLinkedGameMode(driver, link.sharedGameMode);
		setLinkedGameMode(observer, link.sharedGameMode);
		if (!link.sharedGameMode.method_8386() && link.sharedGameMode != class_1934.field_9219 && driver.method_5655()) {
			driver.method_5684(false);
		}
	}

	private static void applyHardcoreEffects(CoopLink link, class_3222 driver, class_3222 observer) {
		if (link.preset != RolePreset.HARDCORE) {
			return;
		}

		applyHardcoreEffects(driver);
		applyHardcoreEffects(observer);
	}

	/**
	 * The same three effects for each player; ensureHardcoreEffect leaves alone any still above
	 * the refresh threshold.
	 */
	private static void applyHardcoreEffects(class_3222 player) {
		ensureHardcoreEffect(player, class_1294.field_5911);
		ensureHardcoreEffect(player, class_1294.field_5901);
		ensureHardcoreEffect(player, class_1294.field_5909);
	}

	/**
	 * Example: with 201 ticks left the effect is untouched; with 200 or none it is replaced by a
	 * 600-tick level-0 instance.
	 */
	private static void ensureHardcoreEffect(class_3222 player, class_6880<class_1291> effect) {
		class_1293 current = player.method_6112(effect);
		if (current != null && current.method_5584() > HARDCORE_EFFECT_REFRESH_TICKS) {
			return;
		}
		player.method_6092(new class_1293(effect, HARDCORE_EFFECT_DURATION_TICKS, 0, false, true, true));
	}

	/**
	 * Either player may be null here because unlink passes players it resolved while they might be
	 * offline.
	 */
	private static void clearHardcoreEffects(CoopLink link, class_3222 driver, class_3222 observer) {
		if (link.preset != RolePreset.HARDCORE) {
			return;
		}
		if (driver != null) {
			clearHardcoreEffects(driver);
		}
		if (observer != null) {
			clearHardcoreEffects(observer);
		}
	}

	private static void clearHardcoreEffects(class_3222 player) {
		player.method_6016(class_1294.field_5911);
		player.method_6016(class_1294.field_5901);
		player.method_6016(class_1294.field_5909);
	}

	/**
	 * Switches and calls method_7355 only when the mode differs, so once modes match the per-tick
	 * calls change nothing.
	 */
	private static void setLinkedGameMode(class_3222 player, class_1934 gameMode) {
		if (player.field_13974.method_14257() != gameMode) {
			player.method_7336(gameMode);
			player.method_7355();
		}
	}

	/**
	 * Stores the end tick; a zero length clears any running entry instead. Example: the default
	 * 600 started at tick 10,000 ends at tick 10,600.
	 */
	private void startSwapCooldown(UUID playerId) {
		long cooldownTicks = swapCooldownTicks(playerId);
		if (cooldownTicks <= 0L) {
			swapCooldownsUntilTick.remove(playerId);
			return;
		}
		swapCooldownsUntilTick.put(playerId, server.method_3780() + cooldownTicks);
	}

	/**
	 * Missing or expired entries report 0 and are removed, so reading also cleans the map.
	 */
	private long remainingSwapCooldownTicks(UUID playerId) {
		long remaining = swapCooldownsUntilTick.getOrDefault(playerId, 0L) - server.method_3780();
		if (remaining <= 0L) {
			swapCooldownsUntilTick.remove(playerId);
			return 0L;
		}
		return remaining;
	}

	private long swapCooldownTicks(UUID playerId) {
		return playerSwapCooldownOverrides.getOrDefault(playerId, defaultSwapCooldownTicks);
	}

	/**
	 * The cooldown belongs to the observer and starts before the ping takes effect. STOP and
	 * DANGER both call driver.method_5728(false) and apply field_5909, STOP for 20 ticks at level
	 * 0 and DANGER for 45 ticks at level 1; the warning shows for 100 ticks on DANGER and 70
	 * otherwise.
	 */
	private void handleObserverPing(CoopLink link, class_3222 observer, class_3222 driver, PingType type) {
		long remainingCooldown = remainingPingCooldownTicks(observer.method_5667());
		if (remainingCooldown > 0L) {
			observer.method_7353(class_2561.method_43470("Driver ping is on cooldown for " + formatDuration(remainingCooldown) + "."), true);
			return;
		}

		startPingCooldown(observer.method_5667());
		if (type == PingType.STOP || type == PingType.DANGER) {
			driver.method_5728(false);
		}
		if (type == PingType.STOP) {
			driver.method_6092(new class_1293(class_1294.field_5909, 20, 0, false, true, true));
		} else if (type == PingType.DANGER) {
			driver.method_6092(new class_1293(class_1294.field_5909, 45, 1, false, true, true));
		}

		int visibleTicks = type == PingType.DANGER ? 100 : 70;
		ServerPlayNetworking.send(driver, new DriverWarningPacket(true, type, driver.method_36454(), visibleTicks));
		observer.method_7353(class_2561.method_43470(type.displayName() + " ping sent."), true);
	}

	private void startPingCooldown(UUID playerId) {
		int cooldownTicks = FenneDexConfig.pingCooldownTicks();
		if (cooldownTicks <= 0) {
			pingCooldownsUntilTick.remove(playerId);
			return;
		}
		// Casting first makes the addition happen in long rather than int.
		pingCooldownsUntilTick.put(playerId, (long) server.method_3780() + cooldownTicks);
	}

	private long remainingPingCooldownTicks(UUID playerId) {
		long remaining = pingCooldownsUntilTick.getOrDefault(playerId, 0L) - server.method_3780();
		if (remaining <= 0L) {
			pingCooldownsUntilTick.remove(playerId);
			return 0L;
		}
		return remaining;
	}

	/**
	 * Does nothing unless source is in a link whose partners are both online; the packet is
	 * written to source's own connection.
	 */
	public static void sendBlockDestructionToLinkedPlayers(class_3222 source, class_2338 pos, int stage) {
		MinecraftServer server = source.method_51469().method_8503();
		if (server == null) {
			return;
		}

		CoopLinkManager manager = get(server);
		CoopLink link = manager.linksByPlayer.get(source.method_5667());
		if (link == null) {
			return;
		}

		class_3222 driver = manager.player(link.driverId);
		class_3222 observer = manager.player(link.observerId);
		if (driver == null || observer == null) {
			return;
		}

		// Overlay id derived from both player ids so it stays the same for the linked pair.
		int overlayId = 0xC00B0000 ^ link.driverId.hashCode() ^ link.observerId.hashCode();
		// XOR ignores order, so the id stays the same after the roles swap.
		class_2620 packet = new class_2620(overlayId, pos, stage);
		source.field_13987.method_14364(packet);
	}

	/**
	 * True only for two players on the same server where the second player's UUID belongs to the
	 * first player's link.
	 */
	public static boolean areLinkedPartners(class_1297 first, class_1297 second) {
		if (!(first instanceof class_3222 firstPlayer) || !(second instanceof class_3222 secondPlayer)) {
			return false;
		}

		MinecraftServer server = firstPlayer.method_51469().method_8503();
		if (server == null || server != secondPlayer.method_51469().method_8503()) {
			return false;
		}

		CoopLink link = get(server).linksByPlayer.get(firstPlayer.method_5667());
		return link != null && link.has(secondPlayer.method_5667());
	}

	/**
	 * True only for a player whose link lists it as the observer.
	 */
	public static boolean isLinkedObserver(class_1297 entity) {
		if (!(entity instanceof class_3222 player)) {
			return false;
		}

		MinecraftServer server = player.method_51469().method_8503();
		if (server == null) {
			return false;
		}

		CoopLink link = get(server).linksByPlayer.get(player.method_5667());
		return link != null && link.isObserver(player.method_5667());
	}

	/**
	 * Returns null when the player is not an observer. When the driver is offline or fails
	 * method_5805, the link is also closed here, without mirroring a death.
	 */
	private static LinkedPlayers linkedObserver(class_3222 observer) {
		MinecraftServer server = observer.method_51469().method_8503();
		if (server == null) {
			return null;
		}

		CoopLinkManager manager = get(server);
		CoopLink link = manager.linksByPlayer.get(observer.method_5667());
		if (link == null || !link.isObserver(observer.method_5667())) {
			return null;
		}

		class_3222 driver = manager.player(link.driverId);
		if (driver == null || !driver.method_5805()) {
			manager.unlink(observer.method_5667(), "Dual Drive link closed because the Driver died or left.");
			return null;
		}
		return new LinkedPlayers(manager, link, driver, observer);
	}

	/**
	 * Skipped when method_7325 returns true or method_75202(stack, 5) returns true; otherwise the
	 * stack's field_63631 component, if present, acts with slot field_6173 and the main hand
	 * animates.
	 */
	private static void stabWithDriverMainHand(class_3222 driver) {
		if (driver.method_7325()) {
			return;
		}
		class_1799 stack = driver.method_5998(class_1268.field_5808);
		if (driver.method_75202(stack, 5)) {
			return;
		}
		class_12125 piercingWeapon = stack.method_58694(class_9334.field_63631);
		if (piercingWeapon != null) {
			piercingWeapon.method_75242(driver, class_1304.field_6173);
			sendHandAnimation(driver, class_1268.field_5808);
		}
	}

	/**
	 * Each axis of the hit location minus the vector made from pos must stay under about one
	 * block. Example: an offset of (0.5, 1.2, 0.5) is rejected by its y value.
	 */
	private static boolean hitLocationTooFar(class_3965 hit, class_2338 pos) {
		class_243 offset = hit.method_17784().method_1020(class_243.method_24953(pos));
		return Math.abs(offset.method_10216()) >= 1.0000001
				|| Math.abs(offset.method_10214()) >= 1.0000001
				|| Math.abs(offset.method_10215()) >= 1.0000001;
	}

	/**
	 * Counts class_1747 items and class_1755 items whose method_74140 value is not
	 * class_3612.field_15906, provided method_7357().method_7904(stack) is false.
	 */
	private static boolean wasBlockPlacementAttempt(class_3222 player, class_1799 stack) {
		if (stack.method_7960()) {
			return false;
		}
		class_1792 item = stack.method_7909();
		boolean placeable = item instanceof class_1747
				|| item instanceof class_1755 bucketItem && bucketItem.method_74140() != class_3612.field_15906;
		return placeable && !player.method_7357().method_7904(stack);
	}

	/**
	 * When the block at pos provides a menu, it is opened for the observer and the driver's
	 * movement is locked until tick sees field_7512 and field_7498 match for both players.
	 */
	private static void openSharedMenuIfPresent(CoopLink link, class_3222 observer, class_3218 level, class_2338 pos) {
		class_2680 state = level.method_8320(pos);
		class_3908 provider = state.method_26196(level, pos);
		if (provider != null) {
			observer.method_17355(provider);
			link.driverMovementLocked = true;
		}
	}

	/**
	 * One packet instance is built from the current block state and sent to both players.
	 */
	private static void sendBlockUpdate(class_3222 driver, class_3222 observer, class_3218 level, class_2338 pos) {
		class_2626 packet = new class_2626(level, pos);
		driver.field_13987.method_14364(packet);
		observer.field_13987.method_14364(packet);
	}

	private static void sendObserverBreakSync(class_3222 observer, class_2338 pos, boolean applyBreakDelay) {
		ServerPlayNetworking.send(observer, new BreakSyncPacket(pos, applyBreakDelay));
	}

	private static void sendHandAnimation(class_3222 player, class_1268 hand) {
		ServerPlayNetworking.send(player, new HandAnimationPacket(hand));
	}

	/**
	 * Both ids share one record, so whichever player runs relink rebuilds the same roles.
	 */
	private void rememberLastLink(CoopLink link) {
		LastLink lastLink = new LastLink(link.driverId, link.observerId, link.preset, link.sharedGameMode);
		lastLinksByPlayer.put(link.driverId, lastLink);
		lastLinksByPlayer.put(link.observerId, lastLink);
	}

	/**
	 * Does nothing when the observer already fails method_5805. The method_5684 flag is switched
	 * off only around the method_5448 call on method_31548 and the method_5768 call, then set back
	 * to observerPreviousInvulnerable.
	 */
	private static void mirrorDriverDeath(CoopLink link, class_3222 observer) {
		if (!observer.method_5805()) {
			return;
		}

		observer.method_5684(false);
		observer.method_31548().method_5448();
		observer.method_5768(observer.method_51469());
		observer.method_5684(link.observerPreviousInvulnerable);
	}

	private static String name(class_3222 player) {
		return player.method_5477().getString();
	}

	/**
	 * Rounds up to whole seconds, at least 1. Examples: 0 or 1 tick gives 1s, 21 gives 2s, 600
	 * gives 30s, and 74,000 ticks gives 3700 seconds, shown as 1h 1m 40s.
	 */
	private static String formatDuration(long ticks) {
		long totalSeconds = Math.max(1L, (ticks + 19L) / 20L);
		long hours = totalSeconds / 3600L;
		long minutes = (totalSeconds % 3600L) / 60L;
		long seconds = totalSeconds % 60L;

		if (hours > 0L) {
			return hours + "h " + minutes + "m " + seconds + "s";
		}
		if (minutes > 0L) {
			return minutes + "m " + seconds + "s";
		}
		return seconds + "s";
	}

	private String swapModeText() {
		return requireSwapAgreement ? "both players must agree" : "instant";
	}

	/**
	 * Appends the remaining consent window only while one is open.
	 */
	private static String swapConsentText(CoopLink link) {
		if (link.swapConsentTicks <= 0) {
			return ".";
		}
		return " (pending " + formatDuration(link.swapConsentTicks) + ").";
	}

	/**
	 * Zero or negative reads as "ready".
	 */
	private static String cooldownText(long ticks) {
		return ticks > 0L ? formatDuration(ticks) : "ready";
	}

	private static String enabledText(boolean enabled) {
		return enabled ? "enabled" : "disabled";
	}

	/**
	 * Builds plain key=value lines; a partner who is offline appears by UUID. Verbose adds health,
	 * food, inventory-change count and position for both players when both are online.
	 */
	private List<String> bugReportLines(class_3222 player, boolean verbose) {
		List<String> lines = new ArrayList<>();
		CoopLink link = linksByPlayer.get(player.method_5667());
		lines.add("FenneDexDebug v=1 player=" + name(player) + " uuid=" + player.method_5667());
		lines.add("serverTick=" + server.method_3780() + " linked=" + (link != null) + " payloads=registered configReloadable=true");
		lines.add("config pingCooldown=" + FenneDexConfig.pingCooldownSeconds() + "s pingText=" + FenneDexConfig.pingTextSize().commandName()
				+ " pingSound=" + FenneDexConfig.pingSound().commandName()
				+ " hardcoreVision=" + FenneDexConfig.hardcoreVision().commandName()
				+ " allowRoleSwap=" + FenneDexConfig.allowRoleSwap()
				+ " allowRequests=" + FenneDexConfig.allowRequests()
				+ " swapCountdown=" + FenneDexConfig.swapCountdownSeconds() + "s");
		if (link == null) {
			lines.add("link none role=none swapCooldown=" + cooldownText(remainingSwapCooldownTicks(player.method_5667())) + " pingCooldown=" + cooldownText(remainingPingCooldownTicks(player.method_5667())));
			return lines;
		}

		class_3222 driver = player(link.driverId);
		class_3222 observer = player(link.observerId);
		String localRole = link.isDriver(player.method_5667()) ? "driver" : link.isObserver(player.method_5667()) ? "observer" : "unknown";
		lines.add("link role=" + localRole + " driver=" + (driver == null ? link.driverId : name(driver)) + " observer=" + (observer == null ? link.observerId : name(observer))
				+ " preset=" + link.preset.commandName() + " gamemode=" + link.sharedGameMode.method_8381()
				+ " syncPacket=role_state syncEvery<=5t");
		lines.add("swap consent=" + requireSwapAgreement + " driverReady=" + link.driverSwapReady + " observerReady=" + link.observerSwapReady + " consentTicks=" + link.swapConsentTicks + " pendingCountdown=" + link.pendingSwapTicks
				+ " cooldown=" + cooldownText(remainingSwapCooldownTicks(player.method_5667())));
		lines.add("ping cooldown=" + cooldownText(remainingPingCooldownTicks(player.method_5667())) + " warningPacket=driver_warning");
		if (verbose && driver != null && observer != null) {
			lines.add("driver hp=" + driver.method_6032() + "/" + driver.method_6063() + " food=" + driver.method_7344().method_7586() + " invChanges=" + driver.method_31548().method_7364()
					+ " pos=" + compactPos(driver));
			lines.add("observer hp=" + observer.method_6032() + "/" + observer.method_6063() + " food=" + observer.method_7344().method_7586() + " invChanges=" + observer.method_31548().method_7364()
					+ " pos=" + compactPos(observer));
		}
		return lines;
	}

	private static String compactPos(class_3222 player) {
		return String.format("%.1f,%.1f,%.1f", player.method_23317(), player.method_23318(), player.method_23321());
	}

	private static void message(class_3222 player, String message) {
		player.method_7353(class_2561.method_43470(message), false);
	}

	/**
	 * Returned by linkedObserver so the static handlers reach the manager and both players.
	 */
	private record LinkedPlayers(CoopLinkManager manager, CoopLink link, class_3222 driver, class_3222 observer) {
	}

	/**
	 * expiresAtTick is the last server tick on which the request can still be accepted.
	 */
	private record LinkRequest(UUID requesterId, UUID targetId, RolePreset preset, class_1934 gameMode, int expiresAtTick) {
	}

	/**
	 * Holds what relink needs to rebuild a pair.
	 */
	private record LastLink(UUID driverId, UUID observerId, RolePreset preset, class_1934 gameMode) {
	}
}
