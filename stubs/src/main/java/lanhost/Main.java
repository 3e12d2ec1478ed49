// The LAN host's console: a stand-in for the game launcher. Reads console lines (a file, or standard input) and prints what the players see.
package lanhost;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Main {
	private final Path runDir;
	private final List<Seat> seats = new ArrayList<>();
	private final Map<String, Seat> clientOf = new LinkedHashMap<>();

	private Main(Path runDir) {
		this.runDir = runDir;
	}

	public static void main(String[] args) throws IOException {
		Path input = null;
		Path runDir = Path.of("run");
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--run")) runDir = Path.of(args[++i]);
			else if (!args[i].isBlank()) input = Path.of(args[i]);
		}
		BufferedReader lines = input != null ? Files.newBufferedReader(input)
				: new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		run(lines, runDir, System.out);
	}

	// Runs console lines and returns what was printed (tests use this).
	public static String run(List<String> lines, Path runDir) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		run(new BufferedReader(new StringReader(String.join("\n", lines))), runDir, new PrintStream(bytes, true, StandardCharsets.UTF_8));
		return bytes.toString(StandardCharsets.UTF_8);
	}

	// Runs each line as soon as it has been read.
	public static synchronized void run(BufferedReader lines, Path runDir, PrintStream out) {
		Wire.out = out;
		Wire.toServer.clear();
		Wire.toClients.clear();
		Wire.slots.clear();
		MixinHost.init();
		Main host = new Main(runDir);
		for (String line : (Iterable<String>) lines.lines()::iterator) {
			String trimmed = line.trim();
			if (trimmed.isEmpty() || trimmed.startsWith("#")) continue;
			try {
				host.line(trimmed);
			} catch (RuntimeException exception) {
				Wire.print("[host] \"" + trimmed + "\" failed: " + exception);
				exception.printStackTrace();
			}
		}
	}

	private Seat newSeat(String name, boolean hostsServer) {
		try {
			Seat seat = (Seat) Class.forName("net.minecraft.server.LanSeat", true, new SeatLoader("seat-" + name)).getDeclaredConstructor().newInstance();
			seat.start(runDir.resolve(name), hostsServer);
			seats.add(seat);
			return seat;
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException(exception);
		}
	}

	private void line(String line) {
		String[] words = line.split("\\s+");
		switch (words[0]) {
			case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
			case "leave" -> {
				server().leave(words[1]);
				clientOf.remove(words[1]);
			}
			case "give", "look", "hurt", "kill", "effect", "travel" -> {
				server().serverLine(words[1], withoutName(words));
				if (words[0].equals("look") && clientOf.containsKey(words[1])) clientOf.get(words[1]).clientLine(withoutName(words));
			}
			case "place" -> server().serverLine(null, words);
			case "tick" -> {
				int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
				for (int i = 0; i < ticks; i++) tick();
			}
			case "who" -> Wire.print(server().who(words[1]));
			case "show" -> Wire.print(clientOf.containsKey(words[1]) ? clientOf.get(words[1]).show() : "[show " + words[1] + "] no client");
			default -> playerLine(words[0], line.substring(words[0].length()).trim(), Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private void playerLine(String name, String rest, String[] words) {
		if (words.length == 0) throw new IllegalArgumentException("unknown line");
		if (rest.startsWith("/")) {
			server().serverLine(name, new String[] {"command", rest});
		} else if (words[0].equals("close")) {
			server().serverLine(name, words);
		} else if (clientOf.containsKey(name)) {
			clientOf.get(name).clientLine(words);
		} else {
			Wire.print("[host] " + name + " has no client here");
		}
	}

	private static String[] withoutName(String[] words) {
		String[] rest = new String[words.length - 1];
		rest[0] = words[0];
		System.arraycopy(words, 2, rest, 1, words.length - 2);
		return rest;
	}

	private Seat server() {
		if (seats.isEmpty()) throw new IllegalStateException("nobody has joined yet");
		return seats.get(0);
	}

	private void join(String name, boolean op) {
		if (seats.isEmpty()) {
			Seat seatA = newSeat("A", true);
			seatA.join(name, op, true);
			clientOf.put(name, seatA);
		} else if (seats.size() == 1) {
			server().join(name, op, false);
			Seat seatB = newSeat("B", false);
			seatB.join(name, op, true);
			clientOf.put(name, seatB);
		} else {
			server().join(name, op, false);
		}
		Wire.print("[host] " + name + " joined" + (clientOf.containsKey(name) ? " at seat " + (seats.indexOf(clientOf.get(name)) == 0 ? "A" : "B") : " with no client"));
	}

	// Server tick, then each client's tick and frame, then the queued packets.
	private void tick() {
		server().serverTick();
		for (Seat seat : seats) seat.clientTick();
		deliver();
	}

	private void deliver() {
		for (int round = 0; round < 100 && !(Wire.toServer.isEmpty() && Wire.toClients.isEmpty() && Wire.slots.isEmpty()); round++) {
			List<Wire.Payload> toServer = new ArrayList<>(Wire.toServer);
			List<Wire.Payload> toClients = new ArrayList<>(Wire.toClients);
			List<Object[]> slots = new ArrayList<>(Wire.slots);
			Wire.toServer.clear();
			Wire.toClients.clear();
			Wire.slots.clear();
			for (Wire.Payload payload : toServer) server().deliverToServer(payload.player(), payload.id(), payload.bytes());
			for (Wire.Payload payload : toClients) {
				Seat seat = clientOf.get(payload.player());
				if (seat != null) seat.deliverToClient(payload.id(), payload.bytes());
			}
			for (Object[] slot : slots) {
				Seat seat = clientOf.get((String) slot[0]);
				if (seat != null) seat.selectedSlot((Integer) slot[1]);
			}
		}
	}
}
