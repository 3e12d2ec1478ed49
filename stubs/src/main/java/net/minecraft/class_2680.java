// Stand-in for Minecraft's BlockState (intermediary class_2680): the host's few blocks.
package net.minecraft;

/**
 * Always divides by 30, so stone gives 1/45 a tick; the game divides by 100 when a block such as
 * stone needs a tool the player lacks.
 */
public final class class_2680 {
	public static final class_2680 AIR = new class_2680("air", 0.0F);
	public static final class_2680 STONE = new class_2680("stone", 1.5F);
	public static final class_2680 DIRT = new class_2680("dirt", 0.5F);
	public static final class_2680 CHEST = new class_2680("chest", 2.5F);
	public static final class_2680 WATER = new class_2680("water", -1.0F);
	public final String name;
	public final float hardness;

	private class_2680(String name, float hardness) {
		this.name = name;
		this.hardness = hardness;
	}

	public static class_2680 byName(String name) {
		return switch (name) {
			case "stone" -> STONE;
			case "dirt" -> DIRT;
			case "chest" -> CHEST;
			case "water" -> WATER;
			case "air" -> AIR;
			default -> null;
		};
	}

	public boolean method_26215() {
		return this == AIR;
	}

	public class_3908 method_26196(class_1937 world, class_2338 pos) {
		return this == CHEST ? (syncId, inventory, player) -> new class_1703("chest") : null;
	}

	// Share of the block broken per tick by a bare hand: 1 / (hardness * 30).
	public float breakingDelta() {
		return hardness < 0.0F ? 0.0F : hardness == 0.0F ? 1.0F : 1.0F / (hardness * 30.0F);
	}

	@Override
	public String toString() {
		return name;
	}
}
