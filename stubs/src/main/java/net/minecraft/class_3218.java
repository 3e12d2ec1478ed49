// Stand-in for Minecraft's ServerWorld (intermediary class_3218): one dimension of the integrated server.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
	private final MinecraftServer server;
	public final List<class_3222> players = new ArrayList<>();

	public class_3218(MinecraftServer server, String dimension, int topY) {
		super(dimension, topY, new HashMap<>());
		this.server = server;
	}

	@Override
	public List<class_3222> method_18456() {
		return players;
	}

	@Override
	public MinecraftServer method_8503() {
		return server;
	}

	@Override
	public void method_8517(int entityId, class_2338 pos, int progress) {
		super.method_8517(entityId, pos, progress);
		// Reaches every other player; the game skips those more than 32 blocks away.
		for (class_3222 player : players) {
			if (player.method_5628() != entityId) player.field_13987.method_14364(new class_2620(entityId, pos, progress));
		}
	}
}
