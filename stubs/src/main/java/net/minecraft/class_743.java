// Stand-in for Minecraft's KeyboardInput (intermediary class_743): reads the movement keys each tick.
package net.minecraft;

public class class_743 extends class_744 {
	private final class_315 options;

	public class_743(class_315 options) {
		this.options = options;
	}

	@Override
	public void method_3129() {
		readKeys();
	}

	private void readKeys() {
		// Jump and sneak are always false; the game reads both keys.
		field_54155 = new class_10185(options.forwardKey.method_1434(), options.backKey.method_1434(), options.leftKey.method_1434(),
				options.rightKey.method_1434(), false, false, options.sprintKey.method_1434());
		float forward = (field_54155.forward() ? 1 : 0) - (field_54155.backward() ? 1 : 0);
		float sideways = (field_54155.left() ? 1 : 0) - (field_54155.right() ? 1 : 0);
		field_55868 = new class_241(sideways, forward);
	}
}
