// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command, and where its answers go.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
	private static final SimpleCommandExceptionType REQUIRES_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
	private final MinecraftServer server;
	private final class_3222 player;
	final int permissionLevel;

	public class_2168(MinecraftServer server, class_3222 player, int permissionLevel) {
		this.server = server;
		this.player = player;
		this.permissionLevel = permissionLevel;
	}

	public MinecraftServer method_9211() {
		return server;
	}

	public class_3222 method_9207() throws CommandSyntaxException {
		if (player == null) throw REQUIRES_PLAYER.create();
		return player;
	}

	public void method_9213(class_2561 message) {
		lanhost.Wire.error(player == null ? "Server" : player.name(), message.getString());
	}

	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		// broadcastToOps is ignored; Minecraft also relays the feedback to operators when it is
		// true.
		lanhost.Wire.message(player == null ? "Server" : player.name(), feedback.get().getString(), false);
	}
}
