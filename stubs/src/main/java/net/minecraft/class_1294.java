// Stand-in for Minecraft's StatusEffects (intermediary class_1294): the effects the mod and the host name.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only six effects exist, and BY_NAME is the host's lookup, not part of the game's class.
 */
public final class class_1294 {
	public static final Map<String, class_6880<class_1291>> BY_NAME = new LinkedHashMap<>();
	public static final class_6880<class_1291> field_5904 = register("speed");
	public static final class_6880<class_1291> field_5909 = register("slowness");
	public static final class_6880<class_1291> field_5901 = register("mining_fatigue");
	public static final class_6880<class_1291> field_5910 = register("strength");
	public static final class_6880<class_1291> field_5911 = register("weakness");
	public static final class_6880<class_1291> field_5924 = register("regeneration");

	private class_1294() {
	}

	private static class_6880<class_1291> register(String name) {
		class_6880<class_1291> entry = new class_6880<>(name, new class_1291());
		BY_NAME.put(name, entry);
		return entry;
	}
}
