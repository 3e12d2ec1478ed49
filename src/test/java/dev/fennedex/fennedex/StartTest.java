package dev.fennedex.fennedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
	@TempDir
	Path dir;

	// Both seats start the mod with its mixins and write the default settings.
	@Test
	void startsInBothSeatsWithMixinsAndDefaultSettings() throws IOException {
		// Alex (seat A) observes in creative and breaks a block: the mod's accessors are cast to in the seat.
		String out = Host.linked(dir, "Alex /fennedex link Steve Alex classic creative", "tick 2", "look Alex 0 60", "look Steve 0 60",
				"tick", "Alex press attack", "tick 2", "show Alex", "show Steve");

		// The host prints "failed" whenever a console line throws.
		assertFalse(out.contains("failed"), out);
		assertTrue(out.contains("[Steve] Linked with Alex. You are the Driver."), out);
		assertTrue(out.contains("[show Alex] role OBSERVER"), out);
		assertTrue(out.contains("crosshair block 0 63 2 stone"), out); // the block at 0 63 1 was broken
		assertTrue(out.contains("[show Steve] role DRIVER"), out);
		// Client mixins ran in seat A: the Observer sees neither body in first person.
		assertTrue(out.contains("not rendered [Alex, Steve]"), out);
		// Each seat runs in its own folder under the run directory and writes its own settings
		// file.
		for (String seat : new String[] {"A", "B"}) {
			Properties settings = new Properties();
			try (Reader reader = Files.newBufferedReader(dir.resolve(seat).resolve("config/fennedex.properties"))) {
				settings.load(reader);
			}
			assertEquals("2", settings.getProperty("pingCooldownSeconds"));
			assertEquals("3", settings.getProperty("swapCountdownSeconds"));
			assertEquals("brutal", settings.getProperty("hardcoreVision"));
			assertEquals("medium", settings.getProperty("pingTextSize"));
			assertEquals("subtle", settings.getProperty("pingSound"));
			assertEquals("true", settings.getProperty("allowRoleSwap"));
			assertEquals("true", settings.getProperty("allowRequests"));
			assertEquals("true", settings.getProperty("preset.balanced.driverBodyUse"));
			assertEquals("true", settings.getProperty("preset.hardcore.reducedDriverCues"));
			assertEquals("false", settings.getProperty("preset.classic.driverBodyUse"));
		}
	}
}
