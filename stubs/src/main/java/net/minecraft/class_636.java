// Stand-in for Minecraft's ClientPlayerInteractionManager (intermediary class_636): turns the player's clicks into packets for the server's handler.
package net.minecraft;

/**
 * Hands each action straight to the server handler in the same call, not over a connection, and
 * drops it when none is set; unlike the game, it never breaks blocks in the client's own world
 * when mining finishes.
 */
public class class_636 {
	private final class_310 client;
	public class_3244 connection;
	private class_2338 field_3714;
	private float field_3715;
	private float field_3713;
	private int field_3716;
	private boolean field_3717;
	private int sequence;

	public class_636(class_310 client) {
		this.client = client;
	}

	private void sendAction(class_2846.class_2847 action, class_2338 pos, class_2350 side) {
		if (connection != null) connection.method_12066(new class_2846(action, pos, side, ++sequence));
	}

	public void sendAction(class_2846.class_2847 action) {
		sendAction(action, new class_2338(0, 0, 0), class_2350.field_11033);
	}

	public boolean method_2923() {
		return field_3717;
	}

	public void method_2925() {
		if (field_3717) {
			sendAction(class_2846.class_2847.field_12971, field_3714, class_2350.field_11033);
			field_3717 = false;
			field_3715 = 0.0F;
		}
	}

	public void attackBlock(class_2338 pos, class_2350 side) {
		class_2680 state = client.field_1687.method_8320(pos);
		if (field_3717 && !pos.equals(field_3714)) sendAction(class_2846.class_2847.field_12971, field_3714, side);
		sendAction(class_2846.class_2847.field_12968, pos, side);
		if (client.field_1724.gameMode.method_8386() || state.breakingDelta() >= 1.0F) {
			field_3717 = false;
			field_3716 = 5;
		} else if (!field_3717 || !pos.equals(field_3714)) {
			field_3717 = true;
			field_3714 = pos;
			field_3715 = 0.0F;
			field_3713 = 0.0F;
		}
	}

	public void updateBlockBreakingProgress(class_2338 pos, class_2350 side) {
		if (field_3716 > 0) {
			field_3716--;
			return;
		}
		if (!field_3717 || !pos.equals(field_3714)) {
			attackBlock(pos, side);
			return;
		}
		field_3715 += client.field_1687.method_8320(pos).breakingDelta();
		field_3713++;
		if (field_3715 >= 1.0F) {
			field_3717 = false;
			sendAction(class_2846.class_2847.field_12973, pos, side);
			field_3715 = 0.0F;
			field_3713 = 0.0F;
			field_3716 = 5;
		}
	}

	public void attackEntity(class_1297 target) {
		if (connection != null) connection.method_12062(class_2824.attack(target));
	}

	public void interactEntity(class_1297 target, class_1268 hand, class_243 hitPos) {
		if (connection != null) connection.method_12062(class_2824.interactAt(target, hand, hitPos));
	}

	public void interactBlock(class_1268 hand, class_3965 hit) {
		if (connection != null) connection.method_12046(new class_2885(hand, hit, ++sequence));
	}

	public void interactItem(class_1268 hand) {
		if (connection != null) connection.method_12065(new class_2886(hand, ++sequence, client.field_1724.method_36454(), client.field_1724.method_36455()));
	}

	public String describe() {
		return field_3717 ? "breaking " + field_3714 + String.format(java.util.Locale.ROOT, " progress %.2f", field_3715) : "not breaking, delay " + field_3716;
	}
}
