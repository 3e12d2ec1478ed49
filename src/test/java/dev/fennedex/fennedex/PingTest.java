package dev.fennedex.fennedex;

import static dev.fennedex.fennedex.ClientViewTest.shows;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Observer's keys send pings. The Driver's client plays the sound and draws a marker whose
 * text names the ping.
 */
class PingTest {
	private static final String PLING = "minecraft:block.note_block.pling";

	@TempDir
	Path dir;

	// Seat B's G key pings; the Driver's client plays the sound and draws the marker.
	@Test
	void observerPingReachesTheDriversClient() {
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve classic survival", "tick 2", "Steve press G", "tick 2",
				"show Alex", "show Steve");
		List<String> shows = shows(out);

		assertTrue(out.contains("[Steve actionbar] LOOK ping sent."), out);
		// Index 0 is Alex, the Driver. Only the Driver's client plays the ping.
		assertTrue(shows.get(0).contains("sounds [" + PLING + " pitch 1.15 volume 0.45]"), out);
		assertTrue(shows.get(0).contains("text \"^ FORWARD\" at 87,54 scale 1.40 #FFFF5A67"), out);
		assertTrue(shows.get(1).contains("sounds []") && !shows.get(1).contains("FORWARD"), out);
	}

	// LOOK names the ping's side against the way the Driver walks, and the marker points to it.
	@Test
	void lookPingSaysForwardLeftOrRightOfTheDriversMovement() {
		// Steve turns 600 to one side, pings, and turns back, so each ping lies off Alex's
		// heading. The 40-tick waits let the 2 s cooldown pass between pings.
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve classic survival", "tick 2", "Alex hold forward",
				"Steve mouse 600 0", "tick", "Steve press G", "tick", "Steve mouse -600 0", "tick 2", "show Alex", "tick 40",
				"Steve mouse -600 0", "tick", "Steve press G", "tick", "Steve mouse 600 0", "tick 2", "show Alex", "tick 40",
				"Steve press G", "tick 2", "show Alex", "Alex release forward", "tick 40", "Steve mouse 600 0", "tick", "Steve press G",
				"tick", "Steve mouse -600 0", "tick 2", "show Alex");
		List<String> shows = shows(out);

		assertTrue(shows.get(0).contains("text \"> RIGHT\""), out);
		assertTrue(shows.get(1).contains("text \"< LEFT\""), out);
		assertTrue(shows.get(2).contains("text \"^ FORWARD\""), out);
		// Standing still: FORWARD, with the marker to the side the ping was sent.
		assertTrue(shows.get(3).contains("text \"> FORWARD\""), out);
	}

	// The cooldown counts the Observer's pings (seat A here), told in its action bar, and ends after 2 s.
	@Test
	void pingCooldownRefusesUntilTwoSecondsPass() {
		// The cooldown is 40 ticks. One tick after the LOOK ping, 39 remain and show as 2s. After
		// 39 ticks, 1 remains and shows as 1s. The next tick clears it.
		String out = Host.linked(dir, "Alex /fennedex link Steve Alex classic survival", "tick 2", "Alex press G", "tick",
				"Alex press R", "tick 38", "Alex press X", "tick", "Alex press H", "tick 2", "show Steve");

		assertTrue(out.contains("[Alex actionbar] LOOK ping sent.\n[Alex actionbar] Driver ping is on cooldown for 2s.\n"
				+ "[Alex actionbar] Driver ping is on cooldown for 1s.\n[Alex actionbar] DANGER ping sent."), out);
		assertTrue(shows(out).get(0).contains("text \"^ DANGER\""), out);
	}

	// STOP and DANGER end the Driver's sprint and slow it; DANGER adds the heartbeat border and its lower sound.
	@Test
	void stopAndDangerSlowTheDriverAndDangerBeats() {
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve classic survival", "tick 2", "Alex hold forward",
				"Alex hold sprint", "tick 2", "Steve press X", "tick", "who Alex", "tick 40", "Steve press H", "tick", "who Alex",
				"tick", "show Alex", "tick 99", "show Alex");
		List<String> shows = shows(out);

		String[] who = out.split("\\[who Alex\\]");
		// Each `who` comes one tick after its ping. DANGER gives a stronger and longer slowness
		// than STOP.
		assertTrue(who[1].contains("sprinting false") && who[1].contains("effects [slowness 1 (20t)]"), out);
		assertTrue(who[2].contains("sprinting false") && who[2].contains("effects [slowness 2 (45t)]"), out);
		assertTrue(shows.get(0).contains("FF2020"), out);
		// DANGER adds a second, lower sound after the ping's own.
		assertTrue(shows.get(0).contains(PLING + " pitch 1.15 volume 0.45, " + PLING + " pitch 0.80 volume 0.45]"), out);
		assertTrue(shows.get(0).contains("text \"^ DANGER\""), out);
		// 100 ticks later both the marker and the border are gone.
		assertFalse(shows.get(1).contains("DANGER") || shows.get(1).contains("FF2020"), out);
	}

	// pingsound off plays nothing, loud plays louder and higher; linked clients get it in their role state.
	@Test
	void pingSoundFollowsTheSetting() {
		// `pingsound off` is set before the link. The loud and large settings are changed while
		// linked, so they must reach Alex's client without a relink.
		String out = Host.linked(dir, "Alex /fennedex config pingsound off", "Alex /fennedex link Alex Steve classic survival",
				"tick 2", "Steve press X", "tick 20", "show Alex", "Alex /fennedex config pingsound loud",
				"Alex /fennedex config pingtextsize large", "tick 20", "Steve press G", "tick 2", "show Alex");
		List<String> shows = shows(out);

		assertTrue(shows.get(0).contains("sounds []") && shows.get(0).contains("text \"^ STOP\""), out);
		assertTrue(shows.get(1).contains(PLING + " pitch 1.35 volume 1.00]"), out);
		// The large text size moves the marker and raises its scale to 1.80.
		assertTrue(shows.get(1).contains("text \"^ FORWARD\" at 62,42 scale 1.80"), out);
	}
}
