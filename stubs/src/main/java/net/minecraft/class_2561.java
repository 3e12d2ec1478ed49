// Stand-in for Minecraft's Text (intermediary class_2561): literal and translated chat text.
package net.minecraft;

import com.mojang.brigadier.Message;

import java.util.Map;

public final class class_2561 implements Message {
	// The game's own language entries that the mod's messages use.
	private static final Map<String, String> LANGUAGE = Map.of("build.tooHigh", "Height limit for building is %s");
	private final String text;

	private class_2561(String text) {
		this.text = text;
	}

	public static class_2561 method_43470(String text) {
		return new class_2561(text);
	}

	public static class_2561 method_43469(String key, Object... args) {
		return new class_2561(String.format(LANGUAGE.getOrDefault(key, key), args));
	}

	@Override
	public String getString() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
