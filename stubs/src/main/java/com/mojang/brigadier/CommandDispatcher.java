// Stand-in for Brigadier's CommandDispatcher: parses and runs a typed command against the registered tree.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
	private static final DynamicCommandExceptionType UNKNOWN = new DynamicCommandExceptionType(word -> new LiteralMessage("Unknown command or argument '" + word + "'"));
	private static final DynamicCommandExceptionType INCOMPLETE = new DynamicCommandExceptionType(typed -> new LiteralMessage("Incomplete command '" + typed + "': more arguments are needed"));
	private static final DynamicCommandExceptionType TRAILING = new DynamicCommandExceptionType(rest -> new LiteralMessage("Unexpected trailing input '" + rest + "'"));

	private final RootCommandNode<S> root = new RootCommandNode<>();

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return (LiteralCommandNode<S>) root.getChild(node.getName());
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		Parse<S> parse = new Parse<>(source, new StringReader(input));
		CommandNode<S> last = parse.children(root);
		if (last == null) {
			throw parse.error;
		}
		return last.getCommand().run(new CommandContext<>(source, parse.arguments));
	}

	// One attempt to match the input against the tree; keeps the error that got furthest into the input.
	private static final class Parse<S> {
		private final S source;
		private final StringReader reader;
		private final Map<String, Object> arguments = new LinkedHashMap<>();
		private CommandSyntaxException error;
		private int errorAt = -1;

		private Parse(S source, StringReader reader) {
			this.source = source;
			this.reader = reader;
		}

		private void fail(int at, CommandSyntaxException e) {
			if (at > errorAt) {
				errorAt = at;
				error = e;
			}
		}

		// The reader is at the start of a token: try each visible child of the node in order.
		private CommandNode<S> children(CommandNode<S> node) {
			int start = reader.getCursor();
			// Every visible child is tried in stored order, even argument children after a literal
			// matched; Brigadier takes a matching literal child alone and tries arguments only
			// when no literal matches.
			for (CommandNode<S> child : node.getChildren()) {
				if (!child.canUse(source)) {
					continue;
				}
				reader.setCursor(start);
				if (child instanceof ArgumentCommandNode<S, ?> argument) {
					try {
						arguments.put(child.getName(), argument.getType().parse(reader));
					} catch (CommandSyntaxException e) {
						fail(start, e);
						continue;
					}
					if (reader.canRead() && reader.peek() != ' ') {
						fail(start, TRAILING.create(reader.readUnquotedString()));
						arguments.remove(child.getName());
						continue;
					}
				} else if (!reader.readUnquotedString().equals(child.getName())) {
					continue;
				}
				// Redirects are never followed here; Brigadier continues parsing at a node's
				// redirect target.
				CommandNode<S> last = after(child);
				if (last != null) {
					return last;
				}
				arguments.remove(child.getName());
			}
			reader.setCursor(start);
			fail(start, UNKNOWN.create(reader.readUnquotedString()));
			reader.setCursor(start);
			return null;
		}

		// The reader is just past the node's token: finish here or move on to its children.
		private CommandNode<S> after(CommandNode<S> node) {
			if (!reader.canRead()) {
				if (node.getCommand() != null) {
					return node;
				}
				fail(reader.getCursor(), INCOMPLETE.create(reader.getString()));
				return null;
			}
			if (node.getChildren().stream().noneMatch(child -> child.canUse(source))) {
				fail(reader.getCursor(), TRAILING.create(reader.getRemaining().trim()));
				return null;
			}
			reader.skip();
			return children(node);
		}
	}
}
