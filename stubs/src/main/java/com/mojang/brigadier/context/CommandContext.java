// Stand-in for Brigadier's CommandContext: the source and parsed argument values of a running command.
package com.mojang.brigadier.context;

import java.lang.invoke.MethodType;
import java.util.Map;

public class CommandContext<S> {
	private final S source;
	private final Map<String, Object> arguments;

	/**
	 * Takes plain parsed values, unlike Brigadier's context, which keeps ParsedArgument entries
	 * with their text ranges.
	 */
	public CommandContext(S source, Map<String, Object> arguments) {
		this.source = source;
		this.arguments = arguments;
	}

	public S getSource() {
		return source;
	}

	@SuppressWarnings("unchecked")
	public <V> V getArgument(String name, Class<V> clazz) {
		if (!arguments.containsKey(name)) {
			throw new IllegalArgumentException("No argument named '" + name + "' in this command");
		}
		Object value = arguments.get(name);
		Class<?> boxed = MethodType.methodType(clazz).wrap().returnType();
		if (value != null && !boxed.isInstance(value)) {
			throw new IllegalArgumentException("Argument '" + name + "' is a " + value.getClass().getName() + ", not a " + clazz.getName());
		}
		return (V) value;
	}
}
