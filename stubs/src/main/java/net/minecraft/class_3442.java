// Stand-in for Minecraft's ServerStatHandler (intermediary class_3442): statistics with the set still to be sent.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_3442 extends class_3469 {
	final Set<class_3445<?>> pending = new HashSet<>();

	public void method_14914() {
		pending.addAll(field_15431.keySet());
	}

	public void method_14910(class_3222 player) {
		pending.clear();
	}
}
