// Stand-in for Minecraft's Box (intermediary class_238): an axis-aligned box.
package net.minecraft;

import java.util.Optional;

public class class_238 {
	public final double minX, minY, minZ, maxX, maxY, maxZ;

	public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
		minX = Math.min(x1, x2);
		minY = Math.min(y1, y2);
		minZ = Math.min(z1, z2);
		maxX = Math.max(x1, x2);
		maxY = Math.max(y1, y2);
		maxZ = Math.max(z1, z2);
	}

	public class_238 method_1014(double value) {
		return new class_238(minX - value, minY - value, minZ - value, maxX + value, maxY + value, maxZ + value);
	}

	public class_238 method_18804(class_243 by) {
		return new class_238(minX + Math.min(0, by.field_1352), minY + Math.min(0, by.field_1351), minZ + Math.min(0, by.field_1350),
				maxX + Math.max(0, by.field_1352), maxY + Math.max(0, by.field_1351), maxZ + Math.max(0, by.field_1350));
	}

	public boolean method_1006(class_243 pos) {
		return pos.field_1352 >= minX && pos.field_1352 < maxX && pos.field_1351 >= minY && pos.field_1351 < maxY
				&& pos.field_1350 >= minZ && pos.field_1350 < maxZ;
	}

	// Squared distance from a point to the nearest point of the box (0 inside it).
	public double squaredDistanceTo(class_243 pos) {
		double dx = Math.max(Math.max(minX - pos.field_1352, 0.0), pos.field_1352 - maxX);
		double dy = Math.max(Math.max(minY - pos.field_1351, 0.0), pos.field_1351 - maxY);
		double dz = Math.max(Math.max(minZ - pos.field_1350, 0.0), pos.field_1350 - maxZ);
		return dx * dx + dy * dy + dz * dz;
	}

	public boolean intersects(class_238 other) {
		return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY && minZ < other.maxZ && maxZ > other.minZ;
	}

	// Slab test: where the segment from start to end first enters the box.
	public Optional<class_243> method_992(class_243 start, class_243 end) {
		double[] from = {start.field_1352, start.field_1351, start.field_1350};
		double[] to = {end.field_1352, end.field_1351, end.field_1350};
		double[] min = {minX, minY, minZ};
		double[] max = {maxX, maxY, maxZ};
		double enter = 0.0, exit = 1.0;
		for (int axis = 0; axis < 3; axis++) {
			double delta = to[axis] - from[axis];
			if (Math.abs(delta) < 1.0E-9) {
				if (from[axis] < min[axis] || from[axis] > max[axis]) return Optional.empty();
				continue;
			}
			double t1 = (min[axis] - from[axis]) / delta, t2 = (max[axis] - from[axis]) / delta;
			enter = Math.max(enter, Math.min(t1, t2));
			exit = Math.min(exit, Math.max(t1, t2));
			if (enter > exit) return Optional.empty();
		}
		// A start inside the box gives the start itself here, while Minecraft's Box.raycast finds
		// no entry face then and returns empty.
		return Optional.of(start.method_1019(end.method_1020(start).method_1021(enter)));
	}
}
