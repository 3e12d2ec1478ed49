// Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293).
package net.minecraft;

public class class_1293 {
	private final class_6880<class_1291> type;
	int duration;
	private final int amplifier;
	private final boolean ambient, showParticles, showIcon;

	public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.showParticles = showParticles;
		this.showIcon = showIcon;
	}

	public class_1293(class_1293 other) {
		this(other.type, other.duration, other.amplifier, other.ambient, other.showParticles, other.showIcon);
	}

	public class_6880<class_1291> method_5579() {
		return type;
	}

	public int method_5584() {
		return duration;
	}

	public int method_5578() {
		return amplifier;
	}

	public boolean method_5591() {
		return ambient;
	}

	public boolean method_5581() {
		return showParticles;
	}

	public boolean method_5592() {
		return showIcon;
	}

	/**
	 * This is the host's own format, not the game's: for amplifier 0 and duration 200 it ends in
	 * "1 (200t)".
	 */
	@Override
	public String toString() {
		return type + " " + (amplifier + 1) + " (" + duration + "t)";
	}
}
