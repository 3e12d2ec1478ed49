// Stand-in for Minecraft's CommandManager (intermediary class_2170): the server's command tree and permission checks.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

public class class_2170 {
	public static final int field_31839 = 2;
	private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

	public CommandDispatcher<class_2168> getDispatcher() {
		return dispatcher;
	}

	public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
		return LiteralArgumentBuilder.literal(literal);
	}

	public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	public static PermissionCheck method_71774(int level) {
		return new PermissionCheck(level);
	}

	public void execute(class_2168 source, String command) {
		try {
			dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
		} catch (CommandSyntaxException exception) {
			// Only the exception's message is sent; Minecraft also shows the command text up to
			// the error position.
			source.method_9213(class_2561.method_43470(exception.getMessage()));
		}
	}

	public record PermissionCheck(int level) implements Predicate<class_2168> {
		public boolean method_75032(class_2168 source) {
			return source.permissionLevel >= level;
		}

		@Override
		public boolean test(class_2168 source) {
			return method_75032(source);
		}
	}

	public enum class_5364 {
		field_25419,
		field_25420,
		field_25421
	}
}
