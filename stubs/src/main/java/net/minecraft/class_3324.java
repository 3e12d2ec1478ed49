// Stand-in for Minecraft's PlayerManager (intermediary class_3324): the players on the server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
	private final MinecraftServer server;
	private final List<class_3222> players = new ArrayList<>();

	public class_3324(MinecraftServer server) {
		this.server = server;
	}

	public List<class_3222> getPlayerList() {
		return players;
	}

	public class_3222 method_14602(UUID uuid) {
		for (class_3222 player : players) {
			if (player.method_5667().equals(uuid)) return player;
		}
		return null;
	}

	public class_3222 getPlayer(String name) {
		for (class_3222 player : players) {
			if (player.name().equalsIgnoreCase(name)) return player;
		}
		return null;
	}

	public class_3222 connect(String name, boolean operator) {
		class_3218 world = server.worlds.get("overworld");
		class_3222 player = new class_3222(server, world, name, operator);
		// Places each joining player on the ground at 0.5, 64, 0.5 in the overworld, not at a
		// saved position or world spawn.
		player.setPos(0.5, 64.0, 0.5);
		player.method_24830(true);
		players.add(player);
		world.players.add(player);
		return player;
	}

	public void disconnect(class_3222 player) {
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
		players.remove(player);
		player.method_51469().players.remove(player);
		player.remove();
	}
}
