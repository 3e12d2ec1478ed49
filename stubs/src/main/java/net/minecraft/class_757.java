// Stand-in for Minecraft's GameRenderer (intermediary class_757): crosshair target and field of view.
package net.minecraft;

public class class_757 {
	public final class_759 field_4012 = new class_759();
	private final class_310 client;

	public class_757(class_310 client) {
		this.client = client;
	}

	public void method_3190(float tickProgress) {
		class_1297 entity = client.method_1560();
		if (entity == null || client.field_1687 == null || client.field_1724 == null) return;
		client.crosshairTarget = client.field_1724.method_76762(tickProgress, entity);
	}

	// The default field of view of 70 degrees, 15% wider while the player sprints.
	public float method_3196(class_4184 camera, float tickProgress, boolean changingFov) {
		return client.field_1724 != null && client.field_1724.method_5624() ? 70.0F * 1.15F : 70.0F;
	}
}
