// Stand-in for Minecraft's SoundEvents (intermediary class_3417).
package net.minecraft;

public final class class_3417 {
	public static final class_6880<class_3414> field_14622 = new class_6880<>("block.note_block.pling",
			new class_3414(class_2960.method_60655("minecraft", "block.note_block.pling")));

	private class_3417() {
	}
}
