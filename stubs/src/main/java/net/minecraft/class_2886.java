// Stand-in for Minecraft's PlayerInteractItemC2SPacket (intermediary class_2886).
package net.minecraft;

public class class_2886 implements class_2596<class_2792> {
	private final class_1268 hand;
	private final int sequence;
	private final float yaw, pitch;

	public class_2886(class_1268 hand, int sequence, float yaw, float pitch) {
		this.hand = hand;
		this.sequence = sequence;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public class_1268 method_12551() {
		return hand;
	}

	public int method_42081() {
		return sequence;
	}

	public float method_60586() {
		return yaw;
	}

	public float method_60587() {
		return pitch;
	}
}
