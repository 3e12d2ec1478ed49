// Stand-in for Minecraft's DataComponentTypes (intermediary class_9334).
package net.minecraft;

public final class class_9334 {
	public static final class_9331<class_12125> field_63631 = new class_9331<>();

	private class_9334() {
	}
}
