/*
 * Registers the /fennedex command tree and sends each subcommand either to CoopLinkManager, looked
 * up from the executing server on every call, or to the FenneDexConfig setters. Player subcommands
 * such as request, accept, relink, status and unlink act on the executing player. The link,
 * swapmode, config and cooldown branches, and unlinking another player, are gated by the same
 * permission predicate that isGameMaster tests. Preset, vision, ping size and ping sound arguments
 * are parsed as single words and converted by the get* helpers. Cooldown amounts become ticks
 * before they reach the manager, and formatDuration turns them back into text for feedback.
 */
package dev.fennedex.fennedex.command;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import dev.fennedex.fennedex.config.FenneDexConfig;
import dev.fennedex.fennedex.config.HardcoreVision;
import dev.fennedex.fennedex.config.PingSound;
import dev.fennedex.fennedex.config.PingTextSize;
import dev.fennedex.fennedex.config.PresetRules;
import dev.fennedex.fennedex.role.RolePreset;
import dev.fennedex.fennedex.server.CoopLinkManager;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1934;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7918;

public final class FenneDexCommands {
	/**
	 * These exception types are thrown by the get* helpers when an enum's byName returns null, so
	 * an unknown word fails the command with a syntax error that lists the accepted names.
	 */
	private static final SimpleCommandExceptionType INVALID_PRESET = new SimpleCommandExceptionType(class_2561.method_43470("Unknown Dual Drive preset. Use classic, balanced, or hardcore."));
	private static final SimpleCommandExceptionType INVALID_HARDCORE_VISION = new SimpleCommandExceptionType(class_2561.method_43470("Unknown Hardcore vision strength. Use low, medium, or brutal."));
	private static final SimpleCommandExceptionType INVALID_PING_TEXT_SIZE = new SimpleCommandExceptionType(class_2561.method_43470("Unknown ping text size. Use small, medium, or large."));
	private static final SimpleCommandExceptionType INVALID_PING_SOUND = new SimpleCommandExceptionType(class_2561.method_43470("Unknown ping sound setting. Use off, subtle, or loud."));

	private FenneDexCommands() {
	}

	/**
	 * Only adds a listener: the whole tree is rebuilt inside the lambda each time the registration
	 * callback fires, so every dispatcher gets its own nodes.
	 */
	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(class_2170.method_9247("fennedex")
				.then(class_2170.method_9247("help")
						.executes(FenneDexCommands::help))
				.then(class_2170.method_9247("request")
						.then(class_2170.method_9244("player", class_2186.method_9305())
								.then(presetArgument()
										.then(class_2170.method_9244("gamemode", class_7918.method_47383())
												.executes(context -> {
													// All arguments are resolved before any check, so an
													// unknown preset reports the preset error even when
													// requests are disabled.
													class_3222 requester = context.getSource().method_9207();
													class_3222 target = class_2186.method_9315(context, "player");
													RolePreset preset = getPreset(context);
													class_1934 gameMode = class_7918.method_47385(context, "gamemode");
													// Operators bypass the allowRequests switch.
													// Returning 0 without throwing marks the command as
													// failed after an explicit error message.
													if (!FenneDexConfig.allowRequests() && !isGameMaster(context.getSource())) {
														context.getSource().method_9213(class_2561.method_43470("Dual Drive requests are disabled on this server."));
														return 0;
													}
													// allowRequestedGameMode already sends its own
													// error, so this branch only needs to return the
													// failure code.
													if (!allowRequestedGameMode(context.getSource(), gameMode)) {
														return 0;
													}
													// The manager's return value becomes the command
													// result, so whether the request counts as a success
													// is decided there.
													return CoopLinkManager.get(context.getSource().method_9211()).requestLink(requester, target, preset, gameMode);
												})))))
				.then(class_2170.method_9247("invite")
						.then(class_2170.method_9247("cancel")
								.executes(context -> CoopLinkManager.get(context.getSource().method_9211())
										.cancelInvite(context.getSource().method_9207()))))
				.then(class_2170.method_9247("accept")
						.executes(context -> CoopLinkManager.get(context.getSource().method_9211())
								.acceptRequest(context.getSource().method_9207())))
				.then(class_2170.method_9247("relink")
						.executes(context -> {
							class_3222 requester = context.getSource().method_9207();
							// The operator check is passed through as a flag instead of gating the
							// command, so anyone may relink but only operators get the
							// non-survival allowance.
							boolean allowNonSurvival = isGameMaster(context.getSource());
							return CoopLinkManager.get(context.getSource().method_9211()).relink(requester, allowNonSurvival);
						}))
				.then(class_2170.method_9247("status")
						.executes(context -> CoopLinkManager.get(context.getSource().method_9211())
								.sendStatus(context.getSource().method_9207())))
				.then(class_2170.method_9247("debug")
						.executes(context -> CoopLinkManager.get(context.getSource().method_9211())
								.debug(context.getSource().method_9207())))
				.then(class_2170.method_9247("bugreport")
						.executes(context -> CoopLinkManager.get(context.getSource().method_9211())
								.bugReport(context.getSource().method_9207())))
				.then(class_2170.method_9247("resync")
						.executes(context -> CoopLinkManager.get(context.getSource().method_9211())
								.resync(context.getSource().method_9207())))
				.then(class_2170.method_9247("presetinfo")
						.then(presetArgument()
								.executes(FenneDexCommands::presetInfo)))
				.then(class_2170.method_9247("link")
						.requires(class_2170.method_71774(class_2170.field_31839))
						.then(class_2170.method_9244("player1", class_2186.method_9305())
								.then(class_2170.method_9244("player2", class_2186.method_9305())
										.then(presetArgument()
												.then(class_2170.method_9244("gamemode", class_7918.method_47383())
														.executes(context -> {
															// Argument order fixes the roles: player1 always
															// becomes the driver and player2 the observer.
															class_3222 driver = class_2186.method_9315(context, "player1");
															class_3222 observer = class_2186.method_9315(context, "player2");
															RolePreset preset = getPreset(context);
															class_1934 gameMode = class_7918.method_47385(context, "gamemode");
															int result = CoopLinkManager.get(context.getSource().method_9211()).link(driver, observer, preset, gameMode);
															// Feedback is only sent when the manager reports a
															// positive result. A result of 0 or less is returned
															// unchanged with no message from here.
															if (result > 0) {
																context.getSource().method_9226(() -> class_2561.method_43470("Dual Drive link created."), true);
															}
															return result;
														}))))))
				.then(class_2170.method_9247("unlink")
						.executes(context -> {
							class_3222 player = context.getSource().method_9207();
							// Closing one's own link needs no permission. Only the branch below
							// that names another player carries the requirement, set on the
							// argument node rather than on the unlink literal.
							return CoopLinkManager.get(context.getSource().method_9211()).unlink(player.method_5667(), "Dual Drive link closed by command.");
						})
						.then(class_2170.method_9244("player", class_2186.method_9305())
								.requires(class_2170.method_71774(class_2170.field_31839))
								.executes(context -> {
									class_3222 player = class_2186.method_9315(context, "player");
									return CoopLinkManager.get(context.getSource().method_9211()).unlink(player.method_5667(), "Dual Drive link closed by command.");
								})))
				.then(class_2170.method_9247("swapmode")
						.requires(class_2170.method_71774(class_2170.field_31839))
						.then(class_2170.method_9247("consent")
								.executes(context -> {
									// The swap agreement mode is set on the link manager, not
									// through FenneDexConfig like the config subcommands.
									CoopLinkManager.get(context.getSource().method_9211()).setRequireSwapAgreement(true);
									context.getSource().method_9226(() -> class_2561.method_43470("Dual Drive role swaps now require both players to agree."), true);
									return 1;
								}))
						.then(class_2170.method_9247("instant")
								.executes(context -> {
									CoopLinkManager.get(context.getSource().method_9211()).setRequireSwapAgreement(false);
									context.getSource().method_9226(() -> class_2561.method_43470("Dual Drive role swaps are now instant."), true);
									return 1;
								})))
				.then(class_2170.method_9247("config")
						.requires(class_2170.method_71774(class_2170.field_31839))
						.then(class_2170.method_9247("reload")
								.executes(context -> {
									// Reloading is followed by a sync so that the role state held
									// by players reflects the freshly loaded values.
									FenneDexConfig.load();
									CoopLinkManager.get(context.getSource().method_9211()).syncAllRoleStates();
									context.getSource().method_9226(() -> class_2561.method_43470("Dual Drive config reloaded."), true);
									return 1;
								}))
						.then(class_2170.method_9247("pingcooldown")
								.then(class_2170.method_9244("seconds", IntegerArgumentType.integer(0))
										.executes(context -> {
											// integer(0) makes the parser reject negative values
											// before this runs. Zero is accepted.
											int seconds = IntegerArgumentType.getInteger(context, "seconds");
											FenneDexConfig.setPingCooldownSeconds(seconds);
											context.getSource().method_9226(() -> class_2561.method_43470("Dual Drive ping cooldown set to " + seconds + " second(s)."), true);
											return 1;
										})))
						.then(class_2170.method_9247("pingtextsize")
								.then(pingTextSizeArgument()
										.executes(context -> {
											// Text size is followed by syncAllRoleStates, unlike
											// the cooldown and boolean settings, which are stored
											// without a sync.
											PingTextSize size = getPingTextSize(context);
											FenneDexConfig.setPingTextSize(size);
											CoopLinkManager.get(context.getSource().method_9211()).syncAllRoleStates();
											context.getSource().method_9226(() -> class_2561.method_43470("Dual Drive ping text size set to " + size.displayName() + "."), true);
											return 1;
										})))
						.then(class_2170.method_9247("pingsound")
								.then(pingSoundArgument()
										.executes(context -> {
											// An unknown sound word throws from getPingSound
											// before the config is touched, so nothing changes on
											// bad input.
											PingSound sound = getPingSound(context);
											FenneDexConfig.setPingSound(sound);
											CoopLinkManager.get(context.getSource().method_9211()).syncAllRoleStates();
											context.getSource().method_9226(() -> class_2561.method_43470("Dual Drive ping sound set to " + sound.displayName() + "."), true);
											return 1;
										})))
						.then(class_2170.method_9247("hardcorevision")
								.then(hardcoreVisionArgument()
										.executes(context -> {
											// As with the other enum settings, the setter runs
											// first and the sync after, so the synced state
											// carries the new vision strength.
											HardcoreVision vision = getHardcoreVision(context);
											FenneDexConfig.setHardcoreVision(vision);
											CoopLinkManager.get(context.getSource().method_9211()).syncAllRoleStates();
											context.getSource().method_9226(() -> class_2561.method_43470("Dual Drive Hardcore vision set to " + vision.displayName() + "."), true);
											return 1;
										})))
						.then(class_2170.method_9247("allowroleswap")
								.then(class_2170.method_9244("enabled", BoolArgumentType.bool())
										.executes(context -> {
											// BoolArgumentType accepts only true or false. The
											// feedback turns the value into enabled or disabled
											// through enabledText.
											boolean enabled = BoolArgumentType.getBool(context, "enabled");
											FenneDexConfig.setAllowRoleSwap(enabled);
											context.getSource().method_9226(() -> class_2561.method_43470("Dual Drive role swapping " + enabledText(enabled) + "."), true);
											return 1;
										})))
						.then(class_2170.method_9247("allowrequests")
								.then(class_2170.method_9244("enabled", BoolArgumentType.bool())
										.executes(context -> {
											// This switch is read by the request command above,
											// where operators still bypass it when it is off.
											boolean enabled = BoolArgumentType.getBool(context, "enabled");
											FenneDexConfig.setAllowRequests(enabled);
											context.getSource().method_9226(() -> class_2561.method_43470("Dual Drive player requests " + enabledText(enabled) + "."), true);
											return 1;
										})))
						.then(class_2170.method_9247("swapcountdown")
								.then(class_2170.method_9244("seconds", IntegerArgumentType.integer(0))
										.executes(context -> {
											// Stored as whole seconds, unlike the cooldown branch
											// below, which converts its amounts to ticks.
											int seconds = IntegerArgumentType.getInteger(context, "seconds");
											FenneDexConfig.setSwapCountdownSeconds(seconds);
											context.getSource().method_9226(() -> class_2561.method_43470("Dual Drive swap countdown set to " + seconds + " second(s)."), true);
											return 1;
										}))))
				.then(class_2170.method_9247("cooldown")
						.requires(class_2170.method_71774(class_2170.field_31839))
						.then(durationCommand("set", (context, ticks) -> {
							// The ticks come from durationCommand. For example, set 2 minutes
							// arrives as 2 * 20 * 60 = 2400 ticks and is echoed back as 2
							// minute(s).
							CoopLinkManager.get(context.getSource().method_9211()).setDefaultSwapCooldown(ticks);
							context.getSource().method_9226(() -> class_2561.method_43470("Dual Drive swap cooldown set to " + formatDuration(ticks) + "."), true);
							return 1;
						}))
						.then(class_2170.method_9247("setplayer")
								.then(class_2170.method_9247("reset")
										.then(class_2170.method_9244("player", class_2186.method_9305())
												.executes(context -> {
													class_3222 player = class_2186.method_9315(context, "player");
													// Reset is keyed by the player's UUID, so it applies
													// to that player rather than to a name.
													CoopLinkManager.get(context.getSource().method_9211()).resetPlayerSwapCooldown(player.method_5667());
													context.getSource().method_9226(() -> class_2561.method_43470("Reset " + player.method_5477().getString() + "'s Dual Drive swap cooldown to default."), true);
													return 1;
												})))
								.then(class_2170.method_9244("player", class_2186.method_9305())
										.then(playerDurationCommand((context, ticks) -> {
											// The target is read back from the context inside the
											// executor, because playerDurationCommand only
											// supplies the tick count.
											class_3222 player = class_2186.method_9315(context, "player");
											CoopLinkManager.get(context.getSource().method_9211()).setPlayerSwapCooldown(player.method_5667(), ticks);
											context.getSource().method_9226(() -> class_2561.method_43470("Set " + player.method_5477().getString() + "'s Dual Drive swap cooldown to " + formatDuration(ticks) + "."), true);
											return 1;
										})))))));
	}

	/**
	 * A new builder is returned on each call so that each parent node gets its own child.
	 * Suggestions do not restrict input: any single word parses, and getPreset validates it later.
	 */
	private static RequiredArgumentBuilder<class_2168, String> presetArgument() {
		return class_2170.method_9244("preset", StringArgumentType.word())
				.suggests((context, builder) -> class_2172.method_9253(RolePreset.commandNames(), builder));
	}

	private static RequiredArgumentBuilder<class_2168, String> hardcoreVisionArgument() {
		return class_2170.method_9244("strength", StringArgumentType.word())
				.suggests((context, builder) -> class_2172.method_9253(HardcoreVision.commandNames(), builder));
	}

	private static RequiredArgumentBuilder<class_2168, String> pingTextSizeArgument() {
		return class_2170.method_9244("size", StringArgumentType.word())
				.suggests((context, builder) -> class_2172.method_9253(PingTextSize.commandNames(), builder));
	}

	private static RequiredArgumentBuilder<class_2168, String> pingSoundArgument() {
		return class_2170.method_9244("sound", StringArgumentType.word())
				.suggests((context, builder) -> class_2172.method_9253(PingSound.commandNames(), builder));
	}

	/**
	 * byName signals an unknown name with null. The null is turned into a CommandSyntaxException
	 * here so callers always get a non-null preset.
	 */
	private static RolePreset getPreset(CommandContext<class_2168> context) throws CommandSyntaxException {
		RolePreset preset = RolePreset.byName(StringArgumentType.getString(context, "preset"));
		if (preset == null) {
			throw INVALID_PRESET.create();
		}
		return preset;
	}

	private static HardcoreVision getHardcoreVision(CommandContext<class_2168> context) throws CommandSyntaxException {
		HardcoreVision vision = HardcoreVision.byName(StringArgumentType.getString(context, "strength"));
		if (vision == null) {
			throw INVALID_HARDCORE_VISION.create();
		}
		return vision;
	}

	private static PingTextSize getPingTextSize(CommandContext<class_2168> context) throws CommandSyntaxException {
		PingTextSize size = PingTextSize.byName(StringArgumentType.getString(context, "size"));
		if (size == null) {
			throw INVALID_PING_TEXT_SIZE.create();
		}
		return size;
	}

	private static PingSound getPingSound(CommandContext<class_2168> context) throws CommandSyntaxException {
		PingSound sound = PingSound.byName(StringArgumentType.getString(context, "sound"));
		if (sound == null) {
			throw INVALID_PING_SOUND.create();
		}
		return sound;
	}

	/**
	 * Messages are sent to the caller only, with the broadcast flag false. Operator-only lines are
	 * added only when the caller passes the permission check.
	 */
	private static int help(CommandContext<class_2168> context) {
		class_2168 source = context.getSource();
		source.method_9226(() -> class_2561.method_43470("Dual Drive commands:"), false);
		source.method_9226(() -> class_2561.method_43470("/fennedex request <player> <preset> <gamemode>"), false);
		source.method_9226(() -> class_2561.method_43470("/fennedex accept | /fennedex invite cancel | /fennedex relink"), false);
		source.method_9226(() -> class_2561.method_43470("/fennedex status | /fennedex presetinfo <preset>"), false);
		source.method_9226(() -> class_2561.method_43470("/fennedex resync | /fennedex debug | /fennedex bugreport"), false);
		if (isGameMaster(source)) {
			source.method_9226(() -> class_2561.method_43470("/fennedex link <driver> <observer> <preset> <gamemode>"), false);
			source.method_9226(() -> class_2561.method_43470("/fennedex config reload | pingcooldown | pingtextsize | pingsound"), false);
			source.method_9226(() -> class_2561.method_43470("/fennedex config hardcorevision | allowroleswap | allowrequests | swapcountdown"), false);
		}
		return 1;
	}

	/**
	 * The rule flags come from FenneDexConfig.presetRules, so they show the current configured
	 * values. The closing description line is fixed text from presetDescription.
	 */
	private static int presetInfo(CommandContext<class_2168> context) throws CommandSyntaxException {
		RolePreset preset = getPreset(context);
		PresetRules rules = FenneDexConfig.presetRules(preset);
		class_2168 source = context.getSource();
		source.method_9226(() -> class_2561.method_43470("Dual Drive preset: " + preset.displayName()), false);
		source.method_9226(() -> class_2561.method_43470("Driver body-use items: " + enabledText(rules.driverBodyUse())), false);
		source.method_9226(() -> class_2561.method_43470("Observer body-use items: " + enabledText(rules.observerBodyUse())), false);
		source.method_9226(() -> class_2561.method_43470("Reduced Driver cues: " + enabledText(rules.reducedDriverCues())), false);
		source.method_9226(() -> class_2561.method_43470(presetDescription(preset)), false);
		return 1;
	}

	/**
	 * A switch expression over an enum with no default must cover every constant, so adding a
	 * RolePreset value without a case here stops compilation.
	 */
	private static String presetDescription(RolePreset preset) {
		return switch (preset) {
			case CLASSIC -> "Classic: Driver controls movement. Observer controls aim, block actions, combat, and use.";
			case BALANCED -> "Balanced: Driver keeps movement, body-use items, boats, and inventory. Observer handles aim, building, and combat.";
			case HARDCORE -> "Hardcore: Classic control split with reduced Driver vision/cues and shared debuffs until unlink.";
		};
	}

	private static String enabledText(boolean enabled) {
		return enabled ? "enabled" : "disabled";
	}

	/**
	 * Survival passes for anyone. For example, a non-operator asking for creative gets the error
	 * message and false, while an operator gets true for any mode.
	 */
	private static boolean allowRequestedGameMode(class_2168 source, class_1934 gameMode) {
		if (gameMode == class_1934.field_9215 || isGameMaster(source)) {
			return true;
		}
		source.method_9213(class_2561.method_43470("Only survival Dual Drive links can be requested without cheats/operator permissions."));
		return false;
	}

	/**
	 * Builds the same permission predicate that the requires() calls use and tests it directly on
	 * the source, so help and request checks match the gated branches.
	 */
	private static boolean isGameMaster(class_2168 source) {
		return class_2170.method_71774(class_2170.field_31839).method_75032(source);
	}

	/**
	 * Builds name, then a non-negative amount, then a unit literal. The chosen literal picks the
	 * converter, so set 3 hours passes 3 * 20 * 60 * 60 = 216000 ticks to the executor.
	 */
	private static LiteralArgumentBuilder<class_2168> durationCommand(String name, DurationExecutor executor) {
		return class_2170.method_9247(name)
				.then(class_2170.method_9244("amount", IntegerArgumentType.integer(0))
						.then(class_2170.method_9247("seconds")
								.executes(context -> executor.run(context, seconds(context))))
						.then(class_2170.method_9247("minutes")
								.executes(context -> executor.run(context, minutes(context))))
						.then(class_2170.method_9247("hours")
								.executes(context -> executor.run(context, hours(context)))));
	}

	/**
	 * Same amount and unit chain as durationCommand but without a leading literal, so it can hang
	 * directly under the player argument.
	 */
	private static RequiredArgumentBuilder<class_2168, Integer> playerDurationCommand(DurationExecutor executor) {
		return class_2170.method_9244("amount", IntegerArgumentType.integer(0))
				.then(class_2170.method_9247("seconds")
						.executes(context -> executor.run(context, seconds(context))))
				.then(class_2170.method_9247("minutes")
						.executes(context -> executor.run(context, minutes(context))))
				.then(class_2170.method_9247("hours")
						.executes(context -> executor.run(context, hours(context))));
	}

	// Durations are stored in ticks (20 per second).
	private static long seconds(CommandContext<class_2168> context) {
		// Multiplying by a long literal widens before multiplying. Even the largest int amount in
		// hours (2147483647 * 72000) fits in a long without overflow.
		return IntegerArgumentType.getInteger(context, "amount") * 20L;
	}

	private static long minutes(CommandContext<class_2168> context) {
		return seconds(context) * 60L;
	}

	private static long hours(CommandContext<class_2168> context) {
		return minutes(context) * 60L;
	}

	/**
	 * Picks the largest unit that divides evenly. For example, 144000 ticks is 7200 s, giving 2
	 * hour(s), and 108000 ticks is 5400 s, giving 90 minute(s). The >= guards send 0 to 0
	 * second(s), and integer division drops leftover ticks, so 30 ticks shows as 1 second(s).
	 */
	private static String formatDuration(long ticks) {
		long seconds = ticks / 20L;
		if (seconds % 3600L == 0L && seconds >= 3600L) {
			return (seconds / 3600L) + " hour(s)";
		}
		if (seconds % 60L == 0L && seconds >= 60L) {
			return (seconds / 60L) + " minute(s)";
		}
		return seconds + " second(s)";
	}

	/**
	 * The throws clause lets executor lambdas call argument getters such as the player lookup,
	 * whose syntax errors then propagate to Brigadier.
	 */
	@FunctionalInterface
	private interface DurationExecutor {
		int run(CommandContext<class_2168> context, long ticks) throws CommandSyntaxException;
	}
}
