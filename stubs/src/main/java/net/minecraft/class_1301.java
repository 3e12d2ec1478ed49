// Stand-in for Minecraft's EntityPredicates (intermediary class_1301).
package net.minecraft;

import java.util.function.Predicate;

public final class class_1301 {
	public static final Predicate<class_1297> field_52443 = entity -> !entity.method_7325() && entity.method_5863();

	private class_1301() {
	}
}
