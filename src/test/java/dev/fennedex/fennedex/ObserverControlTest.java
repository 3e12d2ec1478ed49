package dev.fennedex.fennedex;

import static dev.fennedex.fennedex.SharedBodyTest.has;
import static dev.fennedex.fennedex.SharedBodyTest.last;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The Observer works the Driver's body (attack, use, swap, drop and stab from seat A's client).
class ObserverControlTest {
	/**
	 * Steve is the Driver, so Alex works Steve's body from seat A.
	 */
	private static final String ALEX_OBSERVES = "Alex /fennedex link Steve Alex classic survival";

	@TempDir
	Path dir;

	// From both seats: the Observer's mouse turns the body and the Driver's view; the Driver's mouse does not.
	@Test
	void observerMouseTurnsTheDriver() {
		// With Alex driving, Steve's mouse 300 -100 turns the view to 45.0 -15.0, and Alex's own
		// 500 500 changes nothing.
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve classic survival", "tick", "Steve mouse 300 -100",
				"tick", "Alex mouse 500 500", "tick 2", "who Alex", "show Alex", ALEX_OBSERVES, "tick", "Alex mouse -600 200",
				"tick", "Steve mouse 500 500", "tick 2", "who Steve", "show Steve");
		has(last(out, "[who Alex]"), "rot 45.0 -15.0");
		has(last(out, "[show Alex]"), "rot 45.0 -15.0");
		has(last(out, "[who Steve]"), "rot -45.0 15.0");
		has(last(out, "[show Steve]"), "rot -45.0 15.0");
	}

	// The Observer's wheel, from both seats.
	@Test
	void observerWheelSelectsTheSlotForBoth() {
		// The Observer's wheel moves the Driver's selected slot. Here scroll -1 takes it from slot
		// 0 to slot 1.
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve classic survival", "tick", "Steve scroll -1", "tick",
				"who Alex", ALEX_OBSERVES, "tick", "Alex scroll 1", "tick", "who Steve", "show Steve");
		has(last(out, "[who Alex]"), "slot 1 main");
		has(last(out, "[who Steve]"), "slot 0 main");
		has(last(out, "[show Steve]"), "slot 0 fov");
	}

	// Mining through the Driver's body; its hand swings and its statistics (shared with the Observer) count the block.
	@Test
	void observerMinesWithTheDriversBody() {
		// Looking straight down, the Observer mines the block under Steve's feet at 0 63 0.
		String out = Host.linked(dir, ALEX_OBSERVES, "look Alex 0 90", "tick", "Alex hold attack", "tick 5", "show Alex",
				"Alex release attack", "tick", "show Alex", "Alex hold attack", "tick 50", "Alex release attack", "tick 20",
				"show Alex", "show Steve", "who Steve", "who Alex");
		// After five ticks of holding, some progress shows. Releasing for one tick drops the
		// breaking state and the crack.
		has(out, "mining breaking 0 63 0 progress 0.07, destroy progress [0 63 0 stage 0]",
				"mining not breaking, delay 0, destroy progress []");
		// With 0 63 0 broken, the crosshair falls to the block below.
		has(last(out, "[show Alex]"), "crosshair block 0 62 0 stone");
		has(last(out, "[show Steve]"), "hands swung field_5808");
		// The statistics are shared, so both players count the one block mined through Steve's
		// body.
		has(last(out, "[who Steve]"), "stats [mined.stone=1]");
		has(last(out, "[who Alex]"), "stats [mined.stone=1]");
	}

	// Unlinking while the Observer mines stops the Driver's body mining that block.
	@Test
	void unlinkStopsTheDriversMining() {
		String out = Host.linked(dir, ALEX_OBSERVES, "tick", "look Alex 0 90", "Alex hold attack", "tick 3",
				"Alex /fennedex unlink", "Alex release attack", "look Alex 0 0", "tick 4", "show Alex");
		// After the unlink, no breaking state or crack remains on the block.
		has(last(out, "[show Alex]"), "mining not breaking, delay 0, destroy progress []");
	}

	// A chest that locks the Driver until both close it, placing, the height limit, an item in the air, an attack.
	@Test
	void observerUsesTheDriversHand() {
		// In order: a chest opened through Steve's body, a stone placed (2 down to 1), a placement
		// refused at the height limit, an apple held in use, and a bare-hand hit on Notch.
		String out = Host.linked(dir, ALEX_OBSERVES, "tick", "place 0 64 2 chest", "look Alex 0 45", "tick", "Alex press use", "tick",
				"Steve hold forward", "tick 6", "who Alex", "show Steve", "Alex close", "Steve close", "tick 6", "show Steve",
				"Steve release forward", "give Steve stone 2", "look Alex 0 60", "tick", "Alex press use", "tick", "who Steve",
				"look Alex 0 30", "tick", "Alex press use", "tick", "give Steve apple", "look Alex 0 -90", "tick", "Alex hold use",
				"tick", "who Steve", "show Alex", "join Notch", "tick", "Alex press attack", "tick", "who Notch");
		// The text after the first `show Steve` holds the view taken while the chest was still
		// open by the Observer.
		has(out.split("\\[show Steve]")[1], "camera 0.50, 65.62, 0.50");
		has(out, "menu chest", "slot 0 main 1 stone", "[Alex actionbar] Height limit for building is 64", "[Steve actionbar] Height limit for building is 64",
				"using 1 apple (field_5808)");
		// Once both have closed the chest, holding forward has moved the body from 0.50 to 0.70.
		has(last(out, "[show Steve]"), "camera 0.50, 65.62, 0.70");
		has(last(out, "[show Alex]"), "using 1 apple");
		// A bare-hand attack takes 1 of Notch's 20 health.
		has(last(out, "[who Notch]"), "health 19.0/20.0");
	}

	@Test
	void observerDropsSwapsReleasesAndStabs() {
		// One drop leaves 4 of 5 stone and drop_all empties the hand. Swap moves the 3 stone to
		// the off hand, and the apple is used only while use is held.
		String out = Host.linked(dir, ALEX_OBSERVES, "give Steve stone 5", "tick", "Alex press drop", "tick", "who Steve",
				"Alex press drop_all", "tick", "who Steve", "give Steve stone 3", "Alex press swap", "tick", "give Steve apple",
				"Alex hold use", "tick", "who Steve", "Alex release use", "tick", "who Steve", "join Notch", "give Steve spear",
				"Alex press stab", "tick", "who Notch");
		has(out, "main 4 stone off empty", "main empty off empty", "main 1 apple off 3 stone using 1 apple");
		has(last(out, "[who Steve]"), "main 1 apple off 3 stone using nothing");
		// A stab with the spear takes 5 of Notch's 20 health.
		has(last(out, "[who Notch]"), "health 15.0/20.0");
	}

	// In the balanced preset the Driver uses a bow with its own body.
	@Test
	void driverUsesBodyItemsInBalanced() {
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve balanced survival", "give Alex bow", "tick",
				"Alex hold use", "tick 2", "who Alex", "show Alex", "Alex release use", "tick", "who Alex");
		// The Driver's own use of the bow also swings the Driver's hand.
		has(out, "main 1 bow off empty using 1 bow (field_5808)", "hands swung field_5808");
		has(last(out, "[who Alex]"), "using nothing");
	}

	@Test
	void bodyUseItemsFollowThePreset() {
		// Steve drives with a bow, and Alex looks up so that use does not hit a block.
		String out = Host.linked(dir, "Alex /fennedex link Steve Alex balanced survival", "give Steve bow", "look Alex 0 -90",
				"tick 2", "Alex hold use", "tick", "who Steve", "Alex release use",
				"Alex /fennedex link Steve Alex hardcore survival", "tick", "Alex hold use", "tick", "who Steve");
		// Index 1 holds the balanced `who`, and index 2 holds the hardcore one.
		String[] who = out.split("\\[who Steve]");
		// In balanced, the Observer cannot use the Driver's body items.
		has(who[1], "main 1 bow off empty using nothing");
		// In hardcore, the Observer can use the body items.
		has(who[2], "main 1 bow off empty using 1 bow");
	}
}
