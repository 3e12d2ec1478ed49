// Stand-in for Minecraft's Item (intermediary class_1792), with the host's small registry by name.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Items are kept by name in BY_NAME rather than in the game's registries, and each has a fixed use
 * action and use time, which the game asks per stack.
 */
public class class_1792 {
	public static final Map<String, class_1792> BY_NAME = new LinkedHashMap<>();
	final String name;
	final class_1839 useAction;
	final int maxUseTime;

	public class_1792(String name, class_1839 useAction, int maxUseTime) {
		this.name = name;
		this.useAction = useAction;
		this.maxUseTime = maxUseTime;
	}

	static {
		register(new class_1747("stone", class_2680.STONE));
		register(new class_1747("dirt", class_2680.DIRT));
		register(new class_1747("chest", class_2680.CHEST));
		register(new class_1755("water_bucket", class_3612.WATER));
		register(new class_1792("stick", class_1839.field_8952, 0));
		register(new class_1792("apple", class_1839.field_8950, 32));
		register(new class_1792("potion", class_1839.field_8946, 32));
		register(new class_1792("shield", class_1839.field_8949, 72000));
		register(new class_1792("bow", class_1839.field_8953, 72000));
		register(new class_1792("crossbow", class_1839.field_8947, 25));
		register(new class_1792("spyglass", class_1839.field_27079, 1200));
		register(new class_1792("goat_horn", class_1839.field_39058, 140));
		register(new class_1792("trident", class_1839.field_8951, 72000));
		register(new class_1792("spear", class_1839.field_63380, 72000));
	}

	private static void register(class_1792 item) {
		BY_NAME.put(item.name, item);
	}

	@Override
	public String toString() {
		return name;
	}
}
