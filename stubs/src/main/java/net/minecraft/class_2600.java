// Stand-in for Minecraft's NetworkThreadUtils (intermediary class_2600).
package net.minecraft;

public final class class_2600 {
	private class_2600() {
	}

	// The host runs every packet on the game thread already, so there is nothing to move.
	public static <T extends class_2547> void method_11073(class_2596<T> packet, T listener, class_3218 world) {
	}
}
