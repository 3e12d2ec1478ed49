/*
 * Runs scripted sessions through Host.linked and checks the printed text for what a linked pair
 * shares. In each link line the first name becomes the Driver and the second the Observer,
 * followed by a preset and a game mode. has fails on any "failed" before it matches fragments.
 * last isolates the final block under a header, so a later state is checked apart from an earlier
 * one.
 */
package dev.fennedex.fennedex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The shared body, and the rules it rests on.
class SharedBodyTest {
	@TempDir
	Path dir;

	static void has(String out, String... parts) {
		assertFalse(out.contains("failed"), out);
		for (String part : parts) assertTrue(out.contains(part), part + " in:\n" + out);
	}

	// The last block printed that starts with head.
	static String last(String out, String head) {
		// A missing head gives lastIndexOf -1, so substring throws and the test fails.
		String block = out.substring(out.lastIndexOf(head));
		// Searching from index 1 skips the block's own opening bracket, so the block ends before
		// the next line that starts with "["; with no such line, the rest of the output is kept.
		int end = block.indexOf("\n[", 1);
		return end < 0 ? block : block.substring(0, end);
	}

	// The Observer stays at the Driver, still, with its on-ground flag and the link's game mode.
	@Test
	void observerIsKeptAtTheDriver() {
		// Steve, the Observer, must report Alex's z of 0.80 after the walk, zero velocity,
		// onground false once the block at 0 63 0 is air, and creative from the link line.
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve classic creative", "Alex hold forward", "tick 3",
				"Alex release forward", "place 0 63 0 air", "tick 2", "who Steve");
		has(out, "[who Steve] overworld pos 0.50 64.00 0.80 vel 0.00, 0.00, 0.00 rot 0.0 0.0 onground false sprinting false mode creative");
	}

	@Test
	void linkClosesWhenAPlayerLeavesDiesOrChangesDimension() {
		// Three links end in turn: the first when Steve goes to the nether, the second when Notch
		// leaves, and the third when Alex is killed.
		String out = Host.linked(dir, "join Notch", "Alex /fennedex link Alex Steve classic survival", "tick",
				"travel Steve nether", "tick", "travel Steve overworld",
				"Alex /fennedex link Steve Notch classic survival", "tick", "leave Notch", "tick",
				"Alex /fennedex link Alex Steve classic survival", "give Alex stone", "tick", "kill Alex", "tick", "who Steve");
		has(out, "[Alex] Dual Drive link closed because linked players changed dimensions.",
				"[Steve] Dual Drive link closed because a player disconnected.",
				"[Steve] Dual Drive link closed because the shared body died.",
				"main empty off empty using nothing invulnerable false noclip false menu inventory alive false");
	}

	// The Driver's inventory, health and the rest are the Observer's.
	@Test
	void observerSharesTheDriversState() {
		// Steve drives here, so Alex must show 20 - 4 = 16 health and Steve's five stone.
		String out = Host.linked(dir, "Alex /fennedex link Steve Alex classic survival", "give Steve stone 5", "hurt Steve 4",
				"tick", "who Alex");
		has(out, "health 16.0/20.0 absorption 0.0 air 300 fire 0 fall 0.0 food 20 saturation 5.0 xp 0 level 0 progress 0.00 score 0",
				"slot 0 main 5 stone off empty");
	}

	@Test
	void changesOnTheObserversSideReachTheDriver() {
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve classic survival", "hurt Alex 6", "tick",
				"give Steve dirt 2", "effect Steve regeneration 5", "tick", "who Alex");
		has(out, "health 15.0/20.0", "slot 0 main 2 dirt");
	}

	@Test
	void eachPlayerGetsTheStrongerEffect() {
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve classic survival", "effect Alex speed 10 0",
				"effect Steve speed 5 1", "effect Alex slowness 5", "effect Steve slowness 20", "effect Steve strength 5",
				"tick", "who Alex", "who Steve", "effect Alex strength 0", "tick", "who Alex", "who Steve");
		// Speed at amplifier 1 beats a longer amplifier 0 (100 - 1 = 99 ticks left after one
		// tick), and equal slowness levels keep the longer 20 s (400 - 1 = 399).
		String effects = "effects [slowness 1 (399t), speed 2 (99t), strength 1 (99t)]";
		// Different first and last positions mean both players printed the list.
		assertTrue(out.indexOf(effects) != out.lastIndexOf(effects), out);
		// An effect that one of them loses ends for both.
		has(last(out, "[who Alex]"), "effects [slowness 1 (398t), speed 2 (98t)]");
		has(last(out, "[who Steve]"), "effects [slowness 1 (398t), speed 2 (98t)]");
	}

	// Hardcore keeps three effects on both while linked; the Driver sees little.
	@Test
	void hardcoreEffectsAndDriverView() {
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve hardcore survival", "tick 2", "show Alex", "tick 500", "who Steve",
				"Alex /fennedex unlink", "tick", "who Alex");
		has(out, "effects [mining_fatigue 1 (", "), slowness 1 (", "), weakness 1 (", "fill 0,0..320,240",
				"text \"Preset: Hardcore\"", "effects []");
		assertFalse(out.contains("Observer: Steve"), out);
	}

	@Test
	void damageToTheObserverLandsOnTheDriver() {
		// The Observer Steve's 5 damage must leave the Driver Alex at 15.0.
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve classic survival", "tick", "hurt Steve 5", "who Alex");
		has(out, "health 15.0/20.0");
	}

	// The Observer is neither attackable nor picked; partners do not pick each other.
	@Test
	void observerIsNotAttackableOrPicked() {
		String out = Host.linked(dir, "join Notch", "Alex /fennedex link Notch Steve classic survival", "tick 2",
				"Alex press attack", "tick", "who Notch", "Alex /fennedex link Alex Steve classic survival", "give Alex spear",
				"tick 2", "show Alex", "Alex press stab", "tick", "who Alex", "who Notch");
		has(out, "[who Notch] overworld pos 0.50 64.00 0.50 vel 0.00, 0.00, 0.00 rot 0.0 0.0 onground true sprinting false mode survival\n"
				+ "  health 20.0/20.0", "crosshair entity Notch");
		// The stab passes over the partner Steve to Notch, who drops from 20.0 to 15.0, while Alex
		// is unhurt.
		has(last(out, "[who Alex]"), "health 20.0/20.0");
		has(last(out, "[who Notch]"), "health 15.0/20.0");
	}
}
