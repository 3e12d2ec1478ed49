// Stand-in for Minecraft's PlayerInteractEntityC2SPacket (intermediary class_2824): attack, interact or interact-at an entity by id.
package net.minecraft;

/**
 * The entity id is looked up only among the world's players, so any other entity is never found
 * here; the game finds any entity in the world.
 */
public class class_2824 implements class_2596<class_2792> {
	private final int entityId;
	private final class_1268 hand;
	private final class_243 hitPos;
	private final boolean attack;

	private class_2824(int entityId, class_1268 hand, class_243 hitPos, boolean attack) {
		this.entityId = entityId;
		this.hand = hand;
		this.hitPos = hitPos;
		this.attack = attack;
	}

	public static class_2824 attack(class_1297 entity) {
		return new class_2824(entity.method_5628(), class_1268.field_5808, null, true);
	}

	public static class_2824 interactAt(class_1297 entity, class_1268 hand, class_243 hitPos) {
		return new class_2824(entity.method_5628(), hand, hitPos, false);
	}

	public class_1297 method_12248(class_3218 world) {
		for (class_3222 player : world.method_18456()) {
			if (player.method_5628() == entityId) return player;
		}
		return null;
	}

	public boolean method_76681(class_3222 player, class_238 box, double tolerance) {
		double range = player.method_55755() + tolerance;
		return box.squaredDistanceTo(player.method_33571()) < range * range;
	}

	public void method_34209(class_5908 handler) {
		if (attack) {
			handler.method_34218();
		} else if (hitPos != null) {
			handler.method_34220(hand, hitPos);
		} else {
			handler.method_34219(hand);
		}
	}

	public interface class_5908 {
		void method_34219(class_1268 hand);

		void method_34220(class_1268 hand, class_243 hitPos);

		void method_34218();
	}
}
