// Stand-in for Brigadier's StringArgumentType: a single-word argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class StringArgumentType implements ArgumentType<String> {
	private static final SimpleCommandExceptionType EXPECTED_WORD = new SimpleCommandExceptionType(new LiteralMessage("Expected a word"));

	private StringArgumentType() {
	}

	public static StringArgumentType word() {
		return new StringArgumentType();
	}

	public static String getString(CommandContext<?> context, String name) {
		return context.getArgument(name, String.class);
	}

	@Override
	public String parse(StringReader reader) throws CommandSyntaxException {
		String word = reader.readUnquotedString();
		// An empty word is rejected here; Brigadier's single-word type returns it as an empty
		// string.
		if (word.isEmpty()) {
			throw EXPECTED_WORD.create();
		}
		return word;
	}
}
