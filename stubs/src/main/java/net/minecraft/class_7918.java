// Stand-in for Minecraft's GameModeArgumentType (intermediary class_7918).
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public class class_7918 implements ArgumentType<class_1934> {
	private static final DynamicCommandExceptionType UNKNOWN = new DynamicCommandExceptionType(name -> new LiteralMessage("Unknown game mode: " + name));

	public static class_7918 method_47383() {
		return new class_7918();
	}

	public static class_1934 method_47385(CommandContext<class_2168> context, String name) {
		return context.getArgument(name, class_1934.class);
	}

	@Override
	public class_1934 parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		String name = reader.readUnquotedString();
		class_1934 mode = class_1934.byName(name);
		if (mode == null) {
			reader.setCursor(start);
			// No input position in this message; Minecraft throws it with reader context.
			throw UNKNOWN.create(name);
		}
		return mode;
	}
}
