/*
 * Each test runs one script of console lines through Host.linked, in a fresh temporary directory,
 * and then checks the printed output. Host.linked first has Alex join as operator, has Steve join,
 * and runs one tick. The has helper checks that listed texts appear, and count checks how many
 * times a text appears. Script order matters, because each "tick" moves the game clock that drives
 * request expiry, swap countdowns and cooldowns. Text starting with "[Name]" is shown to that
 * player, and "[Name error]" marks a command that was refused.
 */
package dev.fennedex.fennedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The commands typed at the host's console, by an operator (Alex) and by a player (Steve).
class CommandsTest {
	/**
	 * JUnit gives each test its own empty directory, so no settings file or earlier link carries
	 * over from another test.
	 */
	@TempDir
	Path dir;

	// No console line threw, and every given text was printed.
	static void has(String out, String... lines) {
		// The check covers the whole output, so one failing console line anywhere in the script
		// fails the test, whatever else was printed.
		assertFalse(out.contains("\" failed: "), out);
		for (String line : lines) {
			// Each text is matched as a plain substring anywhere in the output, so neither order
			// nor repeats are checked; callers use count or indexOf for those.
			assertTrue(out.contains(line), line + " in:\n" + out);
		}
	}

	/**
	 * Counts non-overlapping occurrences by how much the output shrinks when every occurrence is
	 * removed; an empty text would divide by zero.
	 */
	static int count(String out, String text) {
		// Example: with text "[Steve] " (8 characters) appearing twice, removal shortens out by
		// 16, and 16 / 8 = 2.
		return (out.length() - out.replace(text, "").length()) / text.length();
	}

	@Test
	void helpShowsOperatorsThreeMoreLines() {
		String out = Host.linked(dir, "Steve /fennedex help", "Alex /fennedex help");
		has(out, "[Steve] Dual Drive commands:", "[Alex] /fennedex link <driver> <observer> <preset> <gamemode>",
				"[Alex] /fennedex config hardcorevision | allowroleswap | allowrequests | swapcountdown");
		// The trailing space in "[Steve] " keeps "[Steve error]" lines out of the count; Steve,
		// who is not an operator, gets three help lines fewer than Alex.
		assertEquals(5, count(out, "[Steve] "));
		assertEquals(8, count(out, "[Alex] "));
	}

	@Test
	void presetInfoTellsRulesAndRefusesUnknownPreset() {
		String out = Host.linked(dir, "Steve /fennedex presetinfo balanced", "Steve /fennedex presetinfo turbo");
		has(out, "[Steve] Dual Drive preset: Balanced", "[Steve] Driver body-use items: enabled",
				"[Steve] Observer body-use items: disabled", "[Steve] Reduced Driver cues: disabled", "[Steve] Balanced: Driver keeps movement",
				"[Steve error] Unknown Dual Drive preset. Use classic, balanced, or hardcore.");
	}

	@Test
	void requestThenAcceptLinksRequesterAsDriver() {
		// The player who sends the request becomes the Driver, and the player who accepts becomes
		// the Observer.
		String out = Host.linked(dir, "Steve /fennedex request Alex balanced survival", "Alex /fennedex accept", "tick 2", "show Steve");
		has(out, "[Alex] Steve wants to link as Driver. Run /fennedex accept to become Observer. Preset: Balanced, gamemode: survival.",
				"[Steve] Linked with Alex. You are the Driver.", "[Alex] Linked with Steve. You are the Observer.", "[show Steve] role DRIVER");
	}

	@Test
	void inviteCancelDropsIncomingAndSentRequests() {
		// Alex cancels the incoming request, so Steve is told. Steve then cancels his own new
		// request, so Alex's accept finds nothing, and Steve's last cancel has nothing left to
		// cancel.
		String out = Host.linked(dir, "Steve /fennedex request Alex classic survival", "Alex /fennedex invite cancel",
				"Steve /fennedex request Alex classic survival", "Steve /fennedex invite cancel", "Alex /fennedex accept", "Steve /fennedex invite cancel");
		has(out, "[Alex] Canceled pending Dual Drive invite/request.", "[Alex] Steve canceled their Dual Drive request.",
				"[Steve] Canceled pending Dual Drive invite/request.", "[Alex] You do not have a pending Dual Drive request.",
				"[Steve] You do not have a pending Dual Drive invite/request to cancel.");
	}

	@Test
	void operatorLinkReplacesEarlierLinkAndMakesObserverGhost() {
		// Steve's link is refused because he is not an operator. Alex's second link pairs Carl
		// with Steve in creative, replacing the Alex–Steve link, so "who Steve" shows the ghost
		// state.
		String out = Host.linked(dir, "join Carl", "Steve /fennedex link Alex Steve classic survival",
				"Alex /fennedex link Alex Steve classic survival", "Alex /fennedex link Carl Steve balanced creative", "tick 2", "who Steve", "show Steve");
		has(out, "[Steve error] Unknown command or argument 'link'", "[Alex] Existing Dual Drive link replaced.",
				"[Carl] Linked with Steve. You are the Driver.", "[Steve] Linked with Carl. You are the Observer.", "[Alex] Dual Drive link created.",
				"mode creative", "invulnerable true noclip true", "[show Steve] role OBSERVER", "text \"Driver: Carl\"");
	}

	@Test
	void unlinkGivesObserverItsModeBackAndOperatorsUnlinkOthers() {
		// Steve may unlink only himself; naming Alex is refused as trailing input. Alex, as
		// operator, can unlink Steve, so Steve gets the closing message twice.
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve classic creative", "Steve /fennedex unlink", "tick 2", "who Steve", "show Steve",
				"Alex /fennedex link Alex Steve classic creative", "Steve /fennedex unlink Alex", "Alex /fennedex unlink Steve");
		has(out, "mode survival", "invulnerable false noclip false", "[show Steve] role NONE", "[Steve error] Unexpected trailing input 'Alex'");
		assertEquals(2, count(out, "[Steve] Dual Drive link closed by command."));
	}

	@Test
	void relinkRestoresLastLink() {
		// The saved link is a creative one, so Steve's relink is refused. Alex's relink succeeds,
		// and then Steve's relink finds him already linked, which is why Alex gets the Driver
		// message twice.
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve balanced creative", "Alex /fennedex unlink", "Steve /fennedex relink",
				"Alex /fennedex relink", "Steve /fennedex relink", "Steve /fennedex status");
		has(out, "[Steve] Only survival relinks are allowed without cheats/operator permissions.", "[Steve] You are already in a Dual Drive link.",
				"[Steve] Driver: Alex, Observer: Steve.", "[Steve] Preset: Balanced, gamemode: creative.");
		assertEquals(2, count(out, "[Alex] Linked with Steve. You are the Driver."));
	}

	@Test
	void statusHasUnlinkedAndLinkedForms() {
		String out = Host.linked(dir, "Steve /fennedex status", "Alex /fennedex link Alex Steve hardcore survival", "Steve /fennedex status");
		has(out, "[Steve] Dual Drive status: not linked.", "[Steve] Swap mode: both players must agree", "[Steve] Dual Drive status:",
				"[Steve] Driver: Alex, Observer: Steve.", "[Steve] Preset: Hardcore, gamemode: survival.", "[Steve] Pending swap countdown: ready.",
				"[Steve] Role swaps: enabled, requests: enabled.", "[Steve] Swap cooldown: ready.", "[Steve] Ping cooldown: ready.");
	}

	@Test
	void debugAndBugReportReachChatAndClipboard() {
		// Only the operator's debug prints both bodies. Steve's bugreport goes to chat and also
		// reaches his client's clipboard, which the later "show Steve" prints.
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve classic survival", "give Alex dirt 3", "tick", "Alex /fennedex debug",
				"Steve /fennedex bugreport", "tick", "show Steve");
		has(out, "[Alex] driver hp=20.0/20.0 food=20 invChanges=", "[Alex] observer hp=20.0/20.0", "pos=0.5,64.0,0.5",
				"[Steve] Dual Drive bug report copied to clipboard:", "[Steve] link role=observer driver=Alex observer=Steve preset=classic",
				"[Steve] Dual Drive bug report copied to clipboard.", "clipboard \"FenneDexDebug v=1 player=Steve");
		// The debug body lines go only to the operator who asked, never to Steve.
		assertFalse(out.contains("[Steve] driver hp="), out);
	}

	@Test
	void resyncTellsBothOrSendsUnlinkedState() {
		String out = Host.linked(dir, "Steve /fennedex resync", "Alex /fennedex link Alex Steve classic survival", "Steve /fennedex resync", "tick",
				"show Steve");
		has(out, "[Steve] Dual Drive resync sent. You are not currently linked.", "[Alex] Dual Drive emergency resync complete.",
				"[Steve] Dual Drive emergency resync complete.", "[show Steve] role OBSERVER");
	}

	@Test
	void bothPressVThenCountdownSwapsRoles() {
		// Once both players agree, a 3-second countdown runs, which is 60 ticks at 20 ticks per
		// second; "tick 61" runs past it before the roles are checked.
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve classic survival", "tick", "Alex press V", "tick", "Steve press V", "tick 61",
				"who Alex", "who Steve", "show Steve");
		has(out, "[Steve] Alex wants to swap Dual Drive roles. Press V within 10 seconds to agree.", "[Alex] Role swap begins in 3s.",
				"[Steve] Role swap in 2s.", "[Alex] Role swap in 1s.", "[Steve] Roles swapped. You are now the Driver.",
				"[Alex] Roles swapped. You are now the Observer.", "[show Steve] role DRIVER");
		// The (?s) flag lets .* cross newlines. The pattern needs Alex's who block, now ghost-like
		// (invulnerable and noclip), before Steve's normal one.
		assertTrue(out.matches("(?s).*\\[who Alex].*invulnerable true noclip true.*\\[who Steve].*invulnerable false noclip false.*"), out);
	}

	@Test
	void cooldownCommandsSetTheCooldownThatFollowsASwap() {
		// With instant mode and a zero countdown, one V press from Alex swaps at once. Afterwards
		// Alex shows the 2-minute default cooldown and Steve his 1-hour override; after the reset,
		// Steve's status reads ready. Steve's own cooldown command is refused.
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve classic survival", "Alex /fennedex swapmode instant",
				"Alex /fennedex config swapcountdown 0", "Alex /fennedex cooldown set 2 minutes", "Alex /fennedex cooldown setplayer Steve 1 hours",
				"tick", "Alex press V", "tick", "Alex /fennedex status", "Steve /fennedex status", "Alex /fennedex cooldown setplayer reset Steve",
				"Steve /fennedex status", "Steve /fennedex cooldown set 1 seconds");
		has(out, "[Alex] Dual Drive swap cooldown set to 2 minute(s).", "[Alex] Set Steve's Dual Drive swap cooldown to 1 hour(s).",
				"[Alex] Roles swapped. You are now the Observer.", "[Alex] Swap cooldown: 2m 0s.", "[Steve] Swap cooldown: 1h 0m 0s.",
				"[Alex] Reset Steve's Dual Drive swap cooldown to default.", "[Steve] Swap cooldown: ready.",
				"[Steve error] Unknown command or argument 'cooldown'");
	}

	// Every refusal of a request, an accept and a relink.
	@Test
	void linkRequestsAreRefused() {
		// The script first makes a link and unlinks it, so that relink has a previous pair. Then,
		// in order, it tries: a request to oneself, to an unknown name, and for creative as a
		// non-operator; a request to the linked Carl; a request while requests are disabled; an
		// accept with nothing pending; a request left for 1200 ticks (60 s) plus one; a request
		// whose sender leaves; and links and relinks while Steve is dead or offline.
		String out = Host.linked(dir, "join Carl", "tick",
				"Steve /fennedex request Steve classic survival",
				"Steve /fennedex request Nobody classic survival",
				"Steve /fennedex request Alex classic creative",
				"Alex /fennedex link Alex Carl classic survival",
				"Steve /fennedex request Carl classic survival",
				"Alex /fennedex unlink",
				"Alex /fennedex config allowrequests false",
				"Steve /fennedex request Alex classic survival",
				"Alex /fennedex request Steve classic creative",
				"Alex /fennedex config allowrequests true",
				"Carl /fennedex accept",
				"Carl /fennedex request Alex classic survival",
				"tick 1200", "Alex /fennedex status", "tick",
				"Alex /fennedex accept",
				"Carl /fennedex request Steve classic survival", "leave Carl",
				"Steve /fennedex accept",
				"Alex /fennedex link Alex Steve classic survival", "Alex /fennedex unlink",
				"Steve /fennedex request Alex classic survival", "kill Steve", "Alex /fennedex accept",
				"Alex /fennedex request Steve classic survival",
				"Alex /fennedex relink", "leave Steve", "Alex /fennedex relink");
		has(out, "[Steve] You need another player for a Dual Drive request.",
				"[Steve error] No player was found",
				"[Steve error] Only survival Dual Drive links can be requested without cheats/operator permissions.",
				"[Steve] One of these players is already in a Dual Drive link.",
				"[Steve error] Dual Drive requests are disabled on this server.",
				"[Steve] Alex wants to link as Driver. Run /fennedex accept to become Observer. Preset: Classic, gamemode: creative.",
				"[Carl] You do not have a pending Dual Drive request.",
				"[Carl] Your Dual Drive request to Alex expired.", "[Alex] The Dual Drive request from Carl expired.",
				"[Alex] You do not have a pending Dual Drive request.",
				"[Steve] You do not have a pending Dual Drive request.",
				"[Steve] Both players need to be alive before linking.",
				"[Alex] Both previous Dual Drive players need to be alive before relinking.",
				"[Alex] Both previous Dual Drive players need to be online.");
		// Two such refusals reach Alex: his accept of dead Steve's request, and his own request to
		// the dead Steve.
		assertEquals(2, count(out, "[Alex] Both players need to be alive before linking."));
		// Still pending at 60 s: the expiry comes with the tick after.
		assertTrue(out.indexOf("[Alex] Dual Drive status: not linked.") < out.indexOf("expired."), out);
	}

	// Refusals, the consent window, the countdown's cancel, instant mode and the cooldown.
	@Test
	void roleSwapRules() {
		// The 201 ticks outlast the 10-second consent window, so Steve's later V starts a new
		// request instead of agreeing. Turning swaps off cancels the running countdown, and
		// Steve's swapmode command is refused because he is not an operator.
		String out = Host.linked(dir, "Alex press V", "tick",
				"Alex /fennedex link Alex Steve classic survival", "tick",
				"Alex press V", "tick 201", "Steve press V", "tick",
				"Alex press V", "tick", "Steve press V", "tick",
				"Alex /fennedex config allowroleswap false", "tick", "Steve press V", "tick",
				"Alex /fennedex config allowroleswap true", "Steve /fennedex swapmode instant", "Alex /fennedex swapmode instant",
				"Steve press V", "tick", "Alex press V", "tick 61", "Steve press V", "tick");
		has(out, "[Alex] You are not in a Dual Drive link.",
				"[Steve] Role swap requested. Waiting for Alex to press V.",
				"[Steve] A Dual Drive role swap is already counting down.",
				"[Alex] Role swap countdown canceled because swaps are disabled.",
				"[Steve] Dual Drive role swapping is disabled on this server.",
				"[Steve error] Unknown command or argument 'swapmode'",
				"[Alex] Dual Drive role swaps are now instant.",
				"[Alex] A Dual Drive role swap is already counting down.",
				"[Steve] Roles swapped. You are now the Driver.", "[Steve] Role swap is on cooldown for 30s.");
		// The countdown starts twice in this script, once before swaps are disabled and once after
		// they are enabled again.
		assertEquals(2, count(out, "[Steve] Role swap begins in 3s."));
	}
}
