// Stand-in for Minecraft's ProjectileUtil (intermediary class_1675): the nearest entity a segment passes through.
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

public final class class_1675 {
	private class_1675() {
	}

	/**
	 * Unlike the game's ProjectileUtil, this has no special case for entities that share the
	 * caster's root vehicle.
	 */
	public static class_3966 method_18075(class_1297 entity, class_243 start, class_243 end, class_238 box, Predicate<class_1297> predicate, double maxDistance) {
		class_3966 best = null;
		double bestDistance = maxDistance;
		for (class_1297 other : entity.method_73183().method_8333(entity, box, predicate)) {
			class_238 target = other.method_5829().method_1014(other.method_5871());
			Optional<class_243> hit = target.method_992(start, end);
			class_243 point = target.method_1006(start) ? start : hit.orElse(null);
			if (point != null && start.method_1025(point) < bestDistance) {
				best = new class_3966(other, point);
				bestDistance = start.method_1025(point);
			}
		}
		return best;
	}
}
