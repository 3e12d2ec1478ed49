// Stand-in for Minecraft's Mouse (intermediary class_312): cursor movement turns the player, the wheel picks the hotbar slot.
package net.minecraft;

public class class_312 {
	private final class_310 client;
	private double field_1789;
	private double field_1787;

	public class_312(class_310 client) {
		this.client = client;
	}

	public void move(double dx, double dy) {
		field_1789 += dx;
		field_1787 += dy;
	}

	// Default sensitivity: 0.15 degrees a pixel.
	public void method_1606(double timeDelta) {
		if (client.field_1724 != null) client.field_1724.changeLookDirection(field_1789 * 0.15, field_1787 * 0.15);
		field_1789 = 0.0;
		field_1787 = 0.0;
	}

	public void method_1598(long window, double horizontal, double vertical) {
		if (client.field_1724 == null || vertical == 0.0) return;
		int slot = Math.floorMod(client.field_1724.method_31548().method_67532() - (int) Math.signum(vertical), 9);
		client.selectSlot(slot);
	}
}
