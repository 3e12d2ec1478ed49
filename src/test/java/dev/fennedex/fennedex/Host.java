package dev.fennedex.fennedex;

import java.nio.file.Path;
import java.util.List;

import lanhost.Main;

// Runs console lines through the LAN host, as a player would, and returns what it printed.
final class Host {
	private Host() {
	}

	static String run(Path runDir, String... lines) {
		return Main.run(List.of(lines), runDir);
	}

	// Alex (seat A, operator) and Steve (seat B) joined, then the given lines.
	static String linked(Path runDir, String... lines) {
		// Three lines go before the given ones: both joins and one tick, so every test starts with
		// both players present.
		String[] all = new String[lines.length + 3];
		all[0] = "join Alex op";
		all[1] = "join Steve";
		all[2] = "tick";
		System.arraycopy(lines, 0, all, 3, lines.length);
		return run(runDir, all);
	}
}
