// Stand-in for one game process of a LAN game (Fabric's launcher inside it): seat A holds the integrated server and the first
// player's client, seat B only the second player's client. Loaded by the seat's own class loader; the console drives it through lanhost.Seat.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import lanhost.Seat;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1792;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2596;
import net.minecraft.class_2620;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_743;
import net.minecraft.class_746;
import net.minecraft.class_1282;

/**
 * Runs one game process in a single thread with direct calls instead of a network connection. Mod
 * entrypoints are started by hand, and each client tick copies server state into the client world
 * and the client player's movement back onto the server player. Packets that the game would send
 * between client and server are not sent.
 */
public class LanSeat implements Seat {
	private static final Map<String, Integer> MOD_KEYS = Map.of("V", 86, "G", 71, "R", 82, "X", 88, "H", 72);
	private MinecraftServer server;
	private class_310 client;
	private class_3222 serverPlayer;
	private final Map<String, class_638> clientWorlds = new HashMap<>();

	@Override
	public void start(Path gameDir, boolean hostsServer) {
		FabricLoader.getInstance().setGameDir(gameDir);
		List<JsonObject> mods = new ArrayList<>();
		try {
			for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
				try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					mods.add(JsonParser.parseReader(in).getAsJsonObject());
				}
			}
			for (String kind : List.of("main", "client")) {
				for (JsonObject mod : mods) {
					JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
					if (entrypoints == null || !entrypoints.has(kind)) continue;
					for (JsonElement entry : entrypoints.getAsJsonArray(kind)) {
						// Each entry is read as a plain class name and built with its no-argument
						// constructor. The object form of an entrypoint that Fabric's loader also
						// accepts, with a value and an adapter, fails here. Only the "main" and
						// "client" kinds run, with all main entrypoints of every mod before any
						// client one.
						Object instance = Class.forName(entry.getAsString(), true, getClass().getClassLoader()).getDeclaredConstructor().newInstance();
						if (kind.equals("main")) ((ModInitializer) instance).onInitialize();
						else ((ClientModInitializer) instance).onInitializeClient();
					}
				}
			}
		} catch (Exception exception) {
			throw new IllegalStateException("Could not start the mods", exception);
		}
		if (hostsServer) {
			server = new MinecraftServer();
			server.start();
		}
	}

	@Override
	public void join(String name, boolean op, boolean ownClient) {
		class_3222 joined = server == null ? null : server.method_3760().connect(name, op);
		if (!ownClient) return;
		client = class_310.method_1551();
		if (joined == null) {
			class_638 world = new class_638("overworld", 64, new HashMap<>());
			client.field_1687 = world;
			client.field_1724 = new class_746(world, java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name, new class_743(client.field_1690));
			client.field_1724.setPos(0.5, 64.0, 0.5);
			world.players.add(client.field_1724);
			return;
		}
		serverPlayer = joined;
		class_638 world = clientWorld(joined.method_51469());
		client.field_1687 = world;
		client.field_1724 = new class_746(world, joined.method_5667(), name, new class_743(client.field_1690));
		client.field_1724.method_5838(joined.method_5628());
		client.field_1724.setPos(joined.method_23317(), joined.method_23318(), joined.method_23321());
		world.players.add(client.field_1724);
		client.field_1761.connection = joined.field_13987;
		client.slotToServer = slot -> joined.method_31548().method_61496(slot);
		joined.field_13987.localClient = this::applyToClient;
	}

	private class_638 clientWorld(class_3218 world) {
		return clientWorlds.computeIfAbsent(world.dimension, dimension -> new class_638(dimension, world.method_31600(), world.blocks));
	}

	/**
	 * Only block-breaking progress packets reach the integrated client. Every other packet sent to
	 * that player is dropped, whereas the game's client handles each packet it receives.
	 */
	private void applyToClient(class_2596<?> packet) {
		if (packet instanceof class_2620 progress && client.field_1687 != null) {
			client.field_1687.method_8517(progress.entityId(), progress.pos(), progress.progress());
		}
	}

	@Override
	public void leave(String name) {
		class_3222 player = server.method_3760().getPlayer(name);
		if (player != null) server.method_3760().disconnect(player);
		if (player == serverPlayer) serverPlayer = null;
	}

	@Override
	public void serverLine(String name, String[] words) {
		if (words[0].equals("place")) {
			server.worlds.get("overworld").setBlock(new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])),
					class_2680.byName(words[4]));
			return;
		}
		class_3222 player = server.method_3760().getPlayer(name);
		if (player == null) {
			lanhost.Wire.print("[host] no player " + name);
			return;
		}
		switch (words[0]) {
			case "command" -> server.getCommandManager().execute(new class_2168(server, player, player.operator ? 4 : 0), words[1]);
			case "close" -> player.closeHandledScreen();
			case "give" -> {
				class_1792 item = class_1792.BY_NAME.get(words[1]);
				if (item == null) lanhost.Wire.print("[host] unknown item " + words[1]);
				else player.method_31548().method_5447(player.method_31548().method_67532(), new class_1799(item, words.length > 2 ? Integer.parseInt(words[2]) : 1));
			}
			case "look" -> {
				player.method_36456(Float.parseFloat(words[1]));
				player.method_36457(Float.parseFloat(words[2]));
			}
			case "hurt" -> player.method_64397(player.method_51469(), new class_1282("generic", null), Float.parseFloat(words[1]));
			case "kill" -> player.method_5768(player.method_51469());
			case "effect" -> player.method_6092(new class_1293(class_1294.BY_NAME.get(words[1]), Integer.parseInt(words[2]) * 20,
					words.length > 3 ? Integer.parseInt(words[3]) : 0, false, true, true));
			case "travel" -> {
				player.method_51469().players.remove(player);
				class_3218 target = server.worlds.get(words[1]);
				target.players.add(player);
				player.setWorld(target);
			}
			default -> lanhost.Wire.print("[host] unknown line " + String.join(" ", words));
		}
	}

	@Override
	public void clientLine(String[] words) {
		switch (words[0]) {
			case "press", "hold", "release" -> {
				class_304 key = key(words[1]);
				if (key == null) {
					lanhost.Wire.print("[host] unknown key " + words[1]);
				} else if (words[0].equals("press")) {
					key.press();
				} else {
					key.setPressed(words[0].equals("hold"));
				}
			}
			case "mouse" -> client.mouse.move(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
			case "scroll" -> client.mouse.method_1598(0L, 0.0, Double.parseDouble(words[1]));
			case "look" -> {
				client.field_1724.method_36456(Float.parseFloat(words[1]));
				client.field_1724.method_36457(Float.parseFloat(words[2]));
			}
			default -> lanhost.Wire.print("[host] unknown line " + String.join(" ", words));
		}
	}

	private class_304 key(String name) {
		if (MOD_KEYS.containsKey(name)) {
			for (class_304 key : class_304.REGISTERED) {
				if (key.code == MOD_KEYS.get(name)) return key;
			}
			return null;
		}
		var options = client.field_1690;
		return switch (name) {
			case "attack" -> options.field_1886;
			case "use" -> options.field_1904;
			case "forward" -> options.forwardKey;
			case "back" -> options.backKey;
			case "left" -> options.leftKey;
			case "right" -> options.rightKey;
			case "sprint" -> options.sprintKey;
			case "swap" -> options.swapHandsKey;
			case "drop" -> options.dropKey;
			case "drop_all" -> options.dropAllKey;
			case "stab" -> options.stabKey;
			default -> null;
		};
	}

	@Override
	public void serverTick() {
		server.tick();
	}

	@Override
	public void clientTick() {
		if (client == null || client.field_1724 == null) return;
		if (serverPlayer != null) mirror();
		client.tick();
		if (serverPlayer != null && serverPlayer.method_5805()) {
			class_746 local = client.field_1724;
			// The server player takes the client's position, rotation, ground and sprint state
			// directly each tick. None of the movement checks that the game's server applies to
			// incoming movement packets are made here.
			serverPlayer.setPos(local.method_23317(), local.method_23318(), local.method_23321());
			serverPlayer.method_36456(local.method_36454());
			serverPlayer.method_36457(local.method_36455());
			serverPlayer.method_24830(local.method_24828());
			serverPlayer.method_5728(local.method_5624());
		}
		client.frame();
	}

	// The integrated client's copy of the server: the other players, and its own player's state.
	private void mirror() {
		class_746 local = client.field_1724;
		class_638 world = clientWorld(serverPlayer.method_51469());
		if (client.field_1687 != world) {
			client.field_1687.players.remove(local);
			world.players.add(local);
			local.setWorld(world);
			client.field_1687 = world;
		}
		if (serverPlayer.teleported) {
			local.setPos(serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321());
			serverPlayer.teleported = false;
		}
		local.method_31548().method_7377(serverPlayer.method_31548());
		local.method_6033(serverPlayer.method_6032());
		local.method_7344().method_7580(serverPlayer.method_7344().method_7586());
		local.method_7344().method_7581(serverPlayer.method_7344().method_7589());
		local.method_6088().clear();
		for (class_1293 effect : serverPlayer.method_6088().values()) local.method_6092(new class_1293(effect));
		local.gameMode = serverPlayer.field_13974.method_14257();
		client.field_1755 = serverPlayer.field_7512 == serverPlayer.field_7498 ? null : new class_437(serverPlayer.field_7512.name);
		world.players.removeIf(player -> player != local && (server.method_3760().method_14602(player.method_5667()) == null
				|| server.method_3760().method_14602(player.method_5667()).method_73183() != serverPlayer.method_73183()));
		for (class_3222 other : serverPlayer.method_51469().players) {
			if (other == serverPlayer) continue;
			class_742 copy = world.players.stream().filter(player -> player.method_5667().equals(other.method_5667())).findFirst().orElse(null);
			if (copy == null) {
				copy = new class_742(world, other.method_5667(), other.name());
				copy.method_5838(other.method_5628());
				world.players.add(copy);
			}
			copy.setPos(other.method_23317(), other.method_23318(), other.method_23321());
			copy.method_36456(other.method_36454());
			copy.method_36457(other.method_36455());
			copy.method_24830(other.method_24828());
			copy.method_5728(other.method_5624());
			copy.method_6033(other.method_6032());
			copy.gameMode = other.field_13974.method_14257();
		}
	}

	@Override
	public void deliverToServer(String player, String id, byte[] bytes) {
		class_3222 sender = server.method_3760().getPlayer(player);
		if (sender != null) ServerPlayNetworking.receive(server, sender, id, bytes);
	}

	@Override
	public void deliverToClient(String id, byte[] bytes) {
		if (client != null) ClientPlayNetworking.receive(client, id, bytes);
	}

	@Override
	public void selectedSlot(int slot) {
		if (client != null && client.field_1724 != null) client.field_1724.method_31548().method_61496(slot);
	}

	@Override
	public String who(String name) {
		class_3222 p = server.method_3760().getPlayer(name);
		if (p == null) return "[who " + name + "] not online";
		String effects = p.method_6088().values().stream().map(Object::toString).sorted().collect(Collectors.joining(", "));
		return String.format(Locale.ROOT, "[who %s] %s pos %.2f %.2f %.2f vel %s rot %.1f %.1f onground %s sprinting %s mode %s%n"
						+ "  health %.1f/%.1f absorption %.1f air %d fire %d fall %.1f food %d saturation %.1f xp %d level %d progress %.2f score %d%n"
						+ "  slot %d main %s off %s using %s invulnerable %s noclip %s menu %s alive %s%n  effects [%s]%n  stats %s",
				name, p.method_51469().dimension, p.method_23317(), p.method_23318(), p.method_23321(), p.method_18798(), p.method_36454(), p.method_36455(),
				p.method_24828(), p.method_5624(), p.field_13974.method_14257().method_8381(),
				p.method_6032(), p.method_6063(), p.method_6067(), p.method_5669(), p.method_20802(), p.field_6017,
				p.method_7344().method_7586(), p.method_7344().method_7589(), p.field_7495, p.field_7520, p.field_7510, p.method_7272(),
				p.method_31548().method_67532(), p.method_6047(), p.method_6079(), p.method_6115() ? p.method_6030() + " (" + p.method_6058() + ")" : "nothing",
				p.method_5655(), p.field_5960, p.field_7512.name, p.method_5805(), effects, p.method_14248());
	}

	@Override
	public String show() {
		class_746 local = client.field_1724;
		String name = local.method_5477().getString();
		StringBuilder out = new StringBuilder();
		out.append(String.format(Locale.ROOT, "[show %s] role %s rot %.1f %.1f slot %d fov %.2f%n", name, role(), local.method_36454(), local.method_36455(),
				local.method_31548().method_67532(), client.fov));
		out.append("  camera ").append(client.camera).append('\n');
		String target = client.crosshairTarget instanceof class_3966 entity ? "entity " + entity.method_17782().method_5477().getString()
				: client.crosshairTarget instanceof class_3965 block && block.method_17783() != net.minecraft.class_239.class_240.field_1333
						? "block " + block.method_17777() + " " + client.field_1687.method_8320(block.method_17777()) : "miss";
		out.append("  crosshair ").append(target).append('\n');
		out.append("  not rendered ").append(client.notRendered).append('\n');
		out.append("  screen ").append(client.field_1755 == null ? "none" : client.field_1755.title()).append(", mining ").append(client.field_1761.describe())
				.append(", destroy progress ").append(client.field_1687.breakingInfo.values()).append('\n');
		out.append("  hands swung ").append(local.swungHand == null ? "none" : local.swungHand).append(", using ")
				.append(local.method_6115() ? local.method_6030() : "nothing").append('\n');
		out.append("  clipboard ").append(client.field_1774.clipboard.isEmpty() ? "empty" : "\"" + client.field_1774.clipboard.replace("\n", " | ") + "\"").append('\n');
		out.append("  sounds ").append(client.method_1483().played).append('\n');
		out.append("  hud");
		for (String drawn : client.lastFrame == null ? List.<String>of() : client.lastFrame.drawn) out.append("\n    ").append(drawn);
		return out.toString();
	}

	private String role() {
		try {
			Class<?> state = Class.forName("dev.fennedex.fennedex.client.CoopClientState", true, getClass().getClassLoader());
			Object roleState = state.getMethod("roleState").invoke(null);
			return String.valueOf(roleState.getClass().getMethod("localRole").invoke(roleState));
		} catch (ReflectiveOperationException exception) {
			return "unknown";
		}
	}
}
