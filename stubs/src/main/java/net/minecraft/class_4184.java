// Stand-in for Minecraft's Camera (intermediary class_4184): where the view is drawn from.
package net.minecraft;

public class class_4184 {
	private class_243 pos = class_243.field_1353;
	private float yaw, pitch;

	public void method_19321(class_1937 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickProgress) {
		class_243 eye = focusedEntity.method_5836(tickProgress);
		method_19327(eye.field_1352, eye.field_1351, eye.field_1350);
		method_19325(focusedEntity.method_36454(), focusedEntity.method_36455());
		// inverseView is ignored; Minecraft turns the camera round to face the player.
		if (thirdPerson) method_19324(-method_19318(4.0F), 0.0F, 0.0F);
	}

	protected void method_19327(double x, double y, double z) {
		pos = new class_243(x, y, z);
	}

	protected void method_19325(float yaw, float pitch) {
		this.yaw = yaw;
		this.pitch = pitch;
	}

	// Moves along the view direction (x forward).
	protected void method_19324(float forward, float up, float sideways) {
		pos = pos.method_1019(class_1297.lookVector(yaw, pitch).method_1021(forward)).method_1019(new class_243(0.0, up, 0.0));
	}

	// Nothing blocks the camera in the host, so the whole distance is kept.
	protected float method_19318(float distance) {
		return distance;
	}

	@Override
	public String toString() {
		return String.format(java.util.Locale.ROOT, "%s yaw %.1f pitch %.1f", pos, yaw, pitch);
	}
}
