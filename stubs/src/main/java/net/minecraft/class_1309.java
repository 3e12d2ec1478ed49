// Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, effects, hands and item use.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class class_1309 extends class_1297 {
	protected float health = 20.0F, absorption;
	public float field_6259, field_6220;
	protected float headYaw, bodyYaw;
	protected final Map<class_6880<class_1291>, class_1293> effects = new HashMap<>();
	protected final class_5131 attributes = new class_5131();
	protected class_1799 activeItem = class_1799.field_8037;
	protected class_1268 activeHand = class_1268.field_5808;
	protected int useTimeLeft, ticksSinceAttack = 100;
	public class_1268 swungHand;

	protected class_1309(class_1937 world, UUID uuid, String name) {
		super(world, uuid, name);
	}

	public abstract class_1799 method_5998(class_1268 hand);

	public abstract void method_6122(class_1268 hand, class_1799 stack);

	public class_1799 method_6047() {
		return method_5998(class_1268.field_5808);
	}

	public class_1799 method_6079() {
		return method_5998(class_1268.field_5810);
	}

	public float method_6032() {
		return health;
	}

	public void method_6033(float health) {
		this.health = Math.max(0.0F, Math.min(health, method_6063()));
	}

	public float method_6063() {
		return (float) attributes.get("max_health");
	}

	public float method_6067() {
		return absorption;
	}

	public void method_6073(float absorption) {
		this.absorption = Math.max(0.0F, absorption);
	}

	@Override
	public boolean method_5805() {
		return super.method_5805() && health > 0.0F;
	}

	@Override
	public void method_5847(float headYaw) {
		this.headYaw = headYaw;
	}

	@Override
	public void method_5636(float bodyYaw) {
		this.bodyYaw = bodyYaw;
	}

	public class_5131 method_6127() {
		return attributes;
	}

	public Map<class_6880<class_1291>, class_1293> method_6088() {
		return effects;
	}

	public boolean method_6092(class_1293 effect) {
		// Any effect of the same kind is replaced outright and true is always returned; Minecraft
		// merges with or upgrades the existing effect and can refuse it.
		effects.put(effect.method_5579(), effect);
		return true;
	}

	public boolean method_6016(class_6880<class_1291> effect) {
		return effects.remove(effect) != null;
	}

	public class_1293 method_6112(class_6880<class_1291> effect) {
		return effects.get(effect);
	}

	public void method_6019(class_1268 hand) {
		class_1799 stack = method_5998(hand);
		if (!stack.method_7960() && !method_6115()) {
			activeItem = stack;
			activeHand = hand;
			useTimeLeft = stack.method_7935(this);
		}
	}

	public boolean method_6115() {
		return !activeItem.method_7960();
	}

	public class_1268 method_6058() {
		return activeHand;
	}

	public class_1799 method_6030() {
		return activeItem;
	}

	public void method_6021() {
		activeItem = class_1799.field_8037;
		useTimeLeft = 0;
	}

	public void method_6075() {
		// Minecraft first runs the item's stopped-using callback; here the active item is only
		// cleared.
		method_6021();
	}

	public void method_6104(class_1268 hand) {
		swungHand = hand;
	}

	public void method_23667(class_1268 hand, boolean fromServerPlayer) {
		method_6104(hand);
	}

	public boolean method_75202(class_1799 stack, int ticks) {
		return ticksSinceAttack < ticks;
	}

	@Override
	public boolean method_64397(class_3218 world, class_1282 source, float amount) {
		boolean kill = source.name().equals("genericKill");
		if (!method_5805() || invulnerable && !kill) return false;
		// The full amount comes off health; armor, absorption and the hurt cooldown that Minecraft
		// applies are skipped.
		method_6033(health - amount);
		return true;
	}

	@Override
	public void method_5768(class_3218 world) {
		method_64397(world, new class_1282("genericKill", null), Float.MAX_VALUE);
	}

	// One tick of the body: regeneration heals, effects run down, an item in use finishes.
	public void tickLiving() {
		ticksSinceAttack++;
		class_1293 regeneration = effects.get(class_1294.field_5924);
		if (regeneration != null && health > 0.0F && regeneration.duration % Math.max(1, 50 >> regeneration.method_5578()) == 0) method_6033(health + 1.0F);
		effects.values().removeIf(effect -> --effect.duration <= 0);
		if (method_6115() && --useTimeLeft <= 0) {
			if (activeItem.method_7976() == class_1839.field_8950 || activeItem.method_7976() == class_1839.field_8946) {
				activeItem.method_7934(1);
			}
			method_6021();
		}
	}
}
