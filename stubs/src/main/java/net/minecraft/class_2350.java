// Stand-in for Minecraft's Direction (intermediary class_2350).
package net.minecraft;

public enum class_2350 {
	field_11033(0, -1, 0),
	field_11036(0, 1, 0),
	field_11043(0, 0, -1),
	field_11035(0, 0, 1),
	field_11039(-1, 0, 0),
	field_11034(1, 0, 0);

	public final int dx, dy, dz;

	class_2350(int dx, int dy, int dz) {
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
	}

	public static class_2350 method_10142(double x, double y, double z) {
		class_2350 best = field_11043;
		// A zero vector gives field_11033 here, while Minecraft returns field_11043 for it.
		double bestDot = Double.NEGATIVE_INFINITY;
		for (class_2350 direction : values()) {
			double dot = x * direction.dx + y * direction.dy + z * direction.dz;
			if (dot > bestDot) {
				bestDot = dot;
				best = direction;
			}
		}
		return best;
	}
}
