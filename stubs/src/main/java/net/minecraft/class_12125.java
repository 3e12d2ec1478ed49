// Stand-in for Minecraft's PiercingWeapon data component (intermediary class_12125): the spear's stab.
package net.minecraft;

public class class_12125 {
	private final float damage;

	public class_12125(float damage) {
		this.damage = damage;
	}

	// Stabs the first entity the holder's look ray reaches within its entity range.
	public void method_75242(class_1309 attacker, class_1304 slot) {
		class_243 eye = attacker.method_33571();
		class_243 end = eye.method_1019(attacker.method_5720().method_1021(attacker instanceof class_1657 player ? player.method_55755() : 3.0));
		class_3966 hit = class_1675.method_18075(attacker, eye, end, attacker.method_5829().method_1014(4.0), class_1301.field_52443, Double.MAX_VALUE);
		if (hit != null && attacker.method_73183() instanceof class_3218 world) {
			hit.method_17782().method_64397(world, new class_1282("spear", attacker), damage);
		}
	}
}
