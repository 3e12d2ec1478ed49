// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 main slots, armour and the off hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
	public static final int OFF_HAND_SLOT = 40;
	private final class_1799[] stacks = new class_1799[41];
	private int selectedSlot;
	private int changeCount;

	public class_1661() {
		Arrays.fill(stacks, class_1799.field_8037);
	}

	public static boolean method_7380(int slot) {
		return slot >= 0 && slot < 9;
	}

	public int method_5439() {
		return stacks.length;
	}

	public class_1799 method_5438(int slot) {
		return stacks[slot];
	}

	public void method_5447(int slot, class_1799 stack) {
		stacks[slot] = stack;
		method_5431();
	}

	public int method_67532() {
		return selectedSlot;
	}

	/**
	 * Stores any value; Minecraft throws outside the hotbar.
	 */
	public void method_61496(int slot) {
		selectedSlot = slot;
	}

	public int method_7364() {
		return changeCount;
	}

	public void method_5431() {
		changeCount++;
	}

	public void method_7377(class_1661 other) {
		for (int slot = 0; slot < stacks.length; slot++) {
			stacks[slot] = other.stacks[slot].method_7972();
		}
		selectedSlot = other.selectedSlot;
	}

	public void method_5448() {
		Arrays.fill(stacks, class_1799.field_8037);
		method_5431();
	}

	public class_2653 method_61497(int slot) {
		return new class_2653(slot, stacks[slot].method_7972());
	}
}
