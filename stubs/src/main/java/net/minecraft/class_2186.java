// Stand-in for Minecraft's EntityArgumentType (intermediary class_2186): a player named in a command.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2186 implements ArgumentType<String> {
	private static final SimpleCommandExceptionType PLAYER_NOT_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

	public static class_2186 method_9305() {
		return new class_2186();
	}

	public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9211().method_3760().getPlayer(context.getArgument(name, String.class));
		if (player == null) throw PLAYER_NOT_FOUND.create();
		return player;
	}

	@Override
	public String parse(StringReader reader) throws CommandSyntaxException {
		// Reads a bare name only, while Minecraft's entity argument also accepts selectors such as
		// @p and UUIDs.
		return reader.readUnquotedString();
	}
}
