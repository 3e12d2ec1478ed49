// Stand-in for Minecraft's Frustum (intermediary class_4604): what the camera can see, as a view distance.
package net.minecraft;

public class class_4604 {
	private final class_243 camera;

	public class_4604(class_243 camera) {
		this.camera = camera;
	}

	public boolean isVisible(class_238 box) {
		return new class_243((box.minX + box.maxX) / 2, (box.minY + box.maxY) / 2, (box.minZ + box.maxZ) / 2).method_1025(camera) < 128 * 128;
	}
}
