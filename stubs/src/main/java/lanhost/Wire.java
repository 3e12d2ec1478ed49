// The LAN host's wire between seats: what players see is printed, and payloads wait here until the tick delivers them. Only JDK values cross.
package lanhost;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public final class Wire {
	public record Payload(String player, String id, byte[] bytes) {
	}

	static PrintStream out = System.out;
	static final List<Payload> toServer = new ArrayList<>();
	static final List<Payload> toClients = new ArrayList<>();
	static final List<Object[]> slots = new ArrayList<>();

	private Wire() {
	}

	public static synchronized void print(String line) {
		out.println(line);
	}

	public static void message(String player, String text, boolean overlay) {
		print("[" + player + (overlay ? " actionbar] " : "] ") + text);
	}

	public static void error(String player, String text) {
		print("[" + player + " error] " + text);
	}

	public static synchronized void sendToServer(String player, String id, byte[] bytes) {
		toServer.add(new Payload(player, id, bytes));
	}

	public static synchronized void sendToClient(String player, String id, byte[] bytes) {
		toClients.add(new Payload(player, id, bytes));
	}

	public static synchronized void selectedSlot(String player, int slot) {
		slots.add(new Object[] {player, slot});
	}
}
