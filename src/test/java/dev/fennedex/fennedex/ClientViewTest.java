package dev.fennedex.fennedex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test drives both clients through the host and reads back the blocks that `show` printed.
 */
class ClientViewTest {
	@TempDir
	Path dir;

	// The blocks the host printed for `show`, in order.
	static List<String> shows(String out) {
		List<String> shows = new ArrayList<>();
		boolean inShow = false;
		for (String line : out.split("\n")) {
			// A "[show " header starts a new block, so blocks come back in the order the show
			// lines ran.
			if (line.startsWith("[show ")) shows.add(line);
			else if (inShow && line.startsWith(" ")) shows.set(shows.size() - 1, shows.get(shows.size() - 1) + "\n" + line);
			// Any line that is neither a header nor indented ends the block, so later host output
			// is not glued onto it.
			inShow = line.startsWith("[show ") || inShow && line.startsWith(" ");
		}
		return shows;
	}

	// The panel names the preset and both players, on each client in its own colour.
	@Test
	void hudPanelShowsPresetAndBothNames() {
		// Index 0 is Alex's block and index 1 is Steve's, following the order of the two show
		// lines.
		List<String> shows = shows(Host.linked(dir, "Alex /fennedex link Alex Steve classic survival", "tick 21", "show Alex",
				"show Steve"));

		for (String show : shows) {
			assertTrue(show.contains("text \"Dual Drive\" at 16,13 scale 1.00 #FFFFFFFF\n    text \"Preset: Classic\" at 16,26 "
					+ "scale 1.00 #FFD7E7FF\n    text \"Driver: Alex\" at 16,39 scale 1.00 #FF4DA3FF\n    text \"Observer: Steve\""), show);
		}
		// The side bar's colour follows the viewer's role. Here Alex is the Driver and Steve the
		// Observer, so each gets a different colour.
		assertTrue(shows.get(0).contains("fill 8,8..11,62 #FF4DA3FF"), shows.get(0));
		assertTrue(shows.get(1).contains("fill 8,8..11,62 #FFFF5A67"), shows.get(1));
	}

	// The panel fades in over 20 ticks, stays for 200 from the link, fades out over 20, and comes back on a role change.
	@Test
	void hudPanelFadesInAndOutAndReturnsOnRoleChange() {
		// The shows fall at ticks 2, 21, 201, 202, 220 (Steve), 221, and 2 after the relink. That
		// covers the start of the fade-in, the held panel, the fade-out start, its end, the panel
		// gone, and its return.
		List<String> shows = shows(Host.linked(dir, "Alex /fennedex link Alex Steve classic survival", "tick 2", "show Alex",
				"tick 19", "show Alex", "tick 180", "show Alex", "tick", "show Alex", "tick 18", "show Steve", "tick", "show Alex",
				"Alex /fennedex link Steve Alex classic survival", "tick 2", "show Alex"));
		// The leading byte is the alpha of the bar colour. A null entry marks a show where the
		// panel must be absent altogether.
		String[] panel = {"#0C4DA3FF", "#FF4DA3FF", "#FF4DA3FF", "#F24DA3FF", "#0CFF5A67", null, "#0CFF5A67"};

		for (int i = 0; i < panel.length; i++) {
			String show = shows.get(i);
			// For a null entry, the panel's title text is checked for absence, since there is no
			// bar colour to match.
			assertTrue(panel[i] == null ? !show.contains("Dual Drive") : show.contains("fill 8,8..11,62 " + panel[i]), show);
		}
	}

	// Hardcore: the Driver sees only title and preset, the vision slit by `hardcorevision`, and a plain centred ping.
	@Test
	void hardcoreDriverGetsReducedCuesAndTheVisionSlit() {
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve hardcore survival", "tick 21", "show Alex", "show Steve",
				"Alex /fennedex config hardcorevision low", "tick 6", "Steve press H", "tick 2", "show Alex");
		List<String> shows = shows(out);

		// With no hardcorevision set, the Driver gets the full-screen fill plus a darker top band.
		assertTrue(shows.get(0).contains("fill 0,0..320,240 #D8000000\n    fill 0,0..320,107 #F0000000"), out);
		assertTrue(shows.get(0).contains("fill 8,8..216,40 #96000000") && shows.get(0).contains("Preset: Hardcore"), out);
		assertFalse(shows.get(0).contains("Driver: Alex"), out);
		// The Observer keeps the full panel and none of the Driver's darkening.
		assertTrue(shows.get(1).contains("Driver: Alex") && !shows.get(1).contains("#D8000000"), out);
		// After `hardcorevision low`, both fills are lighter and the top band is shorter.
		assertTrue(shows.get(2).contains("fill 0,0..320,240 #88000000\n    fill 0,0..320,80 #AA000000"), out);
		assertTrue(shows.get(2).contains("text \"DANGER\" at 96,110 scale 1.40 #FFFF3030"), out);
	}

	// Sprint widens both views; the Observer's camera sits at the Driver's eyes with its own pitch, its crosshair skips
	// both partners, and neither body is drawn for it; the Driver never sees the Observer.
	@Test
	void observerSeesThroughTheDriversEyes() {
		String out = Host.linked(dir, "join Bob", "Alex /fennedex link Steve Alex classic survival", "tick 2", "Alex mouse 1200 200",
				"tick 2", "show Alex", "Alex /fennedex link Alex Steve classic survival", "tick 2", "Alex hold forward",
				"Alex hold sprint", "tick 6", "show Alex", "show Steve");
		List<String> shows = shows(out);

		// The camera height is the feet at 64.00 plus an eye height of 1.62, which gives 65.62.
		// Bob is the only entity the crosshair may land on.
		assertTrue(shows.get(0).contains("rot 180.0 30.0 slot 0 fov 70.00\n  camera 0.50, 65.62, 0.50 yaw 180.0 pitch 30.0\n"
				+ "  crosshair entity Bob\n  not rendered [Alex, Steve]\n"), out);
		// Sprinting raises the Driver's fov from 70.00. The Driver skips drawing only Steve.
		assertTrue(shows.get(1).contains("fov 83.72") && shows.get(1).contains("not rendered [Steve]\n"), out);
		assertTrue(shows.get(2).contains("fov 72.80"), out);
	}

	// The Observer's movement keys do nothing in either seat; the Driver, once it closed its own view of the chest,
	// is still held until the Observer closes the chest it opened through the shared body.
	@Test
	void observerCannotWalkAndDriverWaitsForTheSharedChest() {
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve classic survival", "tick 2", "Steve hold forward", "tick 3",
				"show Steve", "Steve release forward", "Alex /fennedex link Steve Alex classic survival", "place 0 64 2 chest",
				"tick", "Alex hold forward", "Alex mouse 0 200", "tick 3", "Alex press use", "tick 2", "who Alex", "Steve close",
				"Steve hold forward", "tick 6", "show Steve", "Alex close", "tick 6", "show Steve");
		List<String> shows = shows(out);

		assertTrue(shows.get(0).contains("camera 0.50, 65.62, 0.50"), out);
		// The Driver's body has not moved, and the chest menu opened through it.
		assertTrue(out.contains("[who Alex] overworld pos 0.50 64.00 0.50") && out.contains("menu chest"), out);
		// The Driver has closed its own view, but holding forward still leaves the camera in place
		// while the Observer keeps the chest open.
		assertTrue(shows.get(1).contains("camera 0.50, 65.62, 0.50"), out);
		// Once both have closed the chest, the same walk moves the camera.
		assertFalse(shows.get(2).contains("camera 0.50, 65.62, 0.50"), out);
	}
}
