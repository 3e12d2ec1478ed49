/*
 * Tests the settings file, which sits under seat A's directory in the run folder. The file is
 * written before the host starts, edited and reloaded while it runs, and rewritten by operator
 * config commands. file and write build and replace it, and assertSaved reads it back with
 * java.util.Properties. One test runs the host on its own thread and feeds console lines through a
 * pipe, so the file can change partway through a run.
 */
package dev.fennedex.fennedex;

import static dev.fennedex.fennedex.CommandsTest.has;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import lanhost.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The settings file of the server's seat (A), read at start and on reload, and the config commands.
class SettingsTest {
	/**
	 * Each test gets a fresh directory, so the file exists only if the test writes it or the host
	 * saves it.
	 */
	@TempDir
	Path dir;

	Path file() {
		return dir.resolve("A/config/fennedex.properties");
	}

	void write(String text) {
		try {
			// A/config does not exist in a fresh directory. writeString creates or truncates the
			// file, so each write replaces the whole content.
			Files.createDirectories(file().getParent());
			Files.writeString(file(), text);
		} catch (IOException exception) {
			// Rethrown unchecked so that write needs no throws clause.
			throw new UncheckedIOException(exception);
		}
	}

	// Each "key=value" is what the settings file now holds.
	void assertSaved(String... pairs) throws IOException {
		Properties settings = new Properties();
		try (Reader reader = Files.newBufferedReader(file())) {
			settings.load(reader);
		}
		for (String pair : pairs) {
			String key = pair.substring(0, pair.indexOf('='));
			// A key the file lacks gives null, so the check fails showing "key=null". Example:
			// "pingSound=loud" splits at '=' into the key pingSound.
			assertEquals(pair, key + "=" + settings.getProperty(key));
		}
	}

	// Read at start; edited while the game runs, read again by the reload, which resends the role state.
	@Test
	void fileIsReadAtStartAndOnReload() throws Exception {
		// allowRequests=false is why Steve's request is refused before Alex links them.
		write("allowRequests=false\npingSound=loud\nswapCountdownSeconds=5\n");
		// Lines typed at the console: the host runs each as it reads it, so the file is edited between two of them.
		PipedWriter console = new PipedWriter();
		// The host thread blocks reading this pipe until the test writes more, so the two batches
		// of lines run as separate steps.
		BufferedReader typed = new BufferedReader(new PipedReader(console));
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Thread game = new Thread(() -> Main.run(typed, dir, new PrintStream(printed, true, StandardCharsets.UTF_8)));
		game.start();
		console.write("join Alex op\njoin Steve\ntick\nSteve /fennedex request Alex classic survival\n"
				+ "Alex /fennedex link Alex Steve hardcore survival\ntick 2\nAlex /fennedex debug\n");
		console.flush();
		// Polls up to 600 × 50 ms (30 s) for the first debug line, which shows the start-up values
		// were read, before the file is replaced. If the text never appears, the loop just ends
		// and the later checks fail.
		for (int wait = 0; wait < 600 && !printed.toString(StandardCharsets.UTF_8).contains("swapCountdown=5s"); wait++) {
			Thread.sleep(50);
		}
		// Keys left out of the new file fall back on reload, which is why the second debug shows
		// pingSound=subtle, allowRequests=true and swapCountdown=3s.
		write("hardcoreVision=low\npingCooldownSeconds=9\n");
		console.write("Alex /fennedex config reload\ntick 2\nAlex /fennedex debug\nshow Alex\n");
		// Closing the writer ends the input so Main.run can return; join waits at most 30 s.
		console.close();
		game.join(30000);
		// The first debug shows the default brutal vision. After the reload it shows low vision
		// with a 9 s cooldown, and the Hardcore Driver's view draws the low-vision fill.
		has(printed.toString(StandardCharsets.UTF_8), "[Steve error] Dual Drive requests are disabled on this server.",
				"pingSound=loud hardcoreVision=brutal allowRoleSwap=true allowRequests=false swapCountdown=5s",
				"[Alex] Dual Drive config reloaded.",
				"config pingCooldown=9s pingText=medium pingSound=subtle hardcoreVision=low allowRoleSwap=true allowRequests=true swapCountdown=3s",
				"fill 0,0..320,240 #88000000");
	}

	@Test
	void configCommandsSaveAndReachLinkedClients() throws IOException {
		// Steve's config command is refused because he is not an operator. The huge, beep and none
		// values are refused, so the earlier accepted values stay in effect and are what get
		// saved.
		String out = Host.linked(dir, "Alex /fennedex link Alex Steve hardcore survival", "Steve /fennedex config pingsound off",
				"Alex /fennedex config pingtextsize large", "Alex /fennedex config pingsound loud", "Alex /fennedex config hardcorevision low",
				"Alex /fennedex config pingcooldown 5", "Alex /fennedex config swapcountdown 4", "Alex /fennedex config allowroleswap false",
				"Alex /fennedex config allowrequests false", "Alex /fennedex config pingtextsize huge", "Alex /fennedex config pingsound beep",
				"Alex /fennedex config hardcorevision none", "tick", "Steve press G", "tick 2", "show Alex", "Steve /fennedex status");
		has(out, "[Steve error] Unknown command or argument 'config'", "[Alex] Dual Drive ping text size set to Large.",
				"[Alex] Dual Drive ping sound set to Loud.", "[Alex] Dual Drive Hardcore vision set to Low.",
				"[Alex] Dual Drive ping cooldown set to 5 second(s).", "[Alex] Dual Drive swap countdown set to 4 second(s).",
				"[Alex] Dual Drive role swapping disabled.", "[Alex] Dual Drive player requests disabled.",
				"[Alex error] Unknown ping text size. Use small, medium, or large.", "[Alex error] Unknown ping sound setting. Use off, subtle, or loud.",
				"[Alex error] Unknown Hardcore vision strength. Use low, medium, or brutal.",
				"sounds [minecraft:block.note_block.pling pitch 1.35 volume 1.00]", "text \"FORWARD\" at 68,86 scale 1.80",
				"fill 0,0..320,240 #88000000", "[Steve] Ping cooldown: 5s.", "[Steve] Role swaps: disabled, requests: disabled.");
		assertSaved("pingTextSize=large", "pingSound=loud", "hardcoreVision=low", "pingCooldownSeconds=5", "swapCountdownSeconds=4",
				"allowRoleSwap=false", "allowRequests=false");
	}

	// File numbers and names that do not parse fall back to their defaults (negative seconds count as 0); command arguments that do not parse are refused.
	@Test
	void valuesThatDoNotParseFallBack() throws IOException {
		// Each of these values fails to parse, and -3 is negative.
		write("pingCooldownSeconds=soon\nswapCountdownSeconds=-3\nhardcoreVision=blurry\npingTextSize=huge\npingSound=7\n");
		// Command arguments get no fallback: the -1 and the "no" are refused, and the messages
		// name the reason.
		String out = Host.run(dir, "join Alex op", "Alex /fennedex config pingcooldown -1", "Alex /fennedex config allowrequests no");
		has(out, "[Alex error] Integer must not be less than 0, found -1", "[Alex error] Invalid boolean 'no', use true or false");
		// The file now holds the fallbacks: the default for each name that did not parse, and 0
		// for the negative countdown.
		assertSaved("pingCooldownSeconds=2", "swapCountdownSeconds=0", "hardcoreVision=brutal", "pingTextSize=medium", "pingSound=subtle");
	}
}
