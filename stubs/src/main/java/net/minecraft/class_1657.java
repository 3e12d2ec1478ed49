// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): inventory, food, experience, menus and player actions.
package net.minecraft;

import java.util.OptionalInt;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
	protected final class_1661 inventory = new class_1661();
	protected final class_1702 hungerManager = new class_1702();
	protected final class_1796 itemCooldownManager = new class_1796();
	protected int score;
	public float field_7510;
	public int field_7495, field_7520;
	public final class_1703 field_7498 = new class_1703("inventory");
	public class_1703 field_7512 = field_7498;

	protected class_1657(class_1937 world, UUID uuid, String name) {
		super(world, uuid, name);
	}

	@Override
	public class_1799 method_5998(class_1268 hand) {
		return inventory.method_5438(hand == class_1268.field_5808 ? inventory.method_67532() : class_1661.OFF_HAND_SLOT);
	}

	@Override
	public void method_6122(class_1268 hand, class_1799 stack) {
		inventory.method_5447(hand == class_1268.field_5808 ? inventory.method_67532() : class_1661.OFF_HAND_SLOT, stack);
	}

	public class_1661 method_31548() {
		return inventory;
	}

	public class_1702 method_7344() {
		return hungerManager;
	}

	public class_1796 method_7357() {
		return itemCooldownManager;
	}

	public int method_7272() {
		return score;
	}

	public void method_7320(int score) {
		this.score = score;
	}

	public abstract void method_7353(class_2561 message, boolean overlay);

	public void method_7355() {
	}

	public double method_55754() {
		return attributes.get("block_interaction_range");
	}

	public double method_55755() {
		return attributes.get("entity_interaction_range");
	}

	// Squared distance from the eyes to the nearest point of the block, against the block range.
	public boolean method_56093(class_2338 pos, double additionalRange) {
		double range = method_55754() + additionalRange;
		return new class_238(pos.method_10263(), pos.method_10264(), pos.method_10260(), pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1)
				.squaredDistanceTo(method_33571()) < range * range;
	}

	public class_1269 method_7287(class_1297 entity, class_1268 hand) {
		return entity.method_5664(this, entity.method_33571(), hand);
	}

	public void method_7324(class_1297 target) {
		if (target.method_5732() && !target.method_5698(this) && world instanceof class_3218 serverWorld) {
			// Deals the flat attack_damage value; Minecraft also scales it by attack cooldown and
			// adds criticals and enchantment damage.
			target.method_64397(serverWorld, new class_1282("player", this), (float) attributes.get("attack_damage"));
			ticksSinceAttack = 0;
		}
	}

	public OptionalInt method_17355(class_3908 factory) {
		if (factory == null) return OptionalInt.empty();
		field_7512 = factory.method_17357(0, inventory, this);
		// The sync id is always 0; Minecraft's server player gives each opened menu a new id.
		return OptionalInt.of(0);
	}

	public void closeHandledScreen() {
		field_7512 = field_7498;
	}
}
