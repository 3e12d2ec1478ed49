// Stand-in for Minecraft's ItemCooldownManager (intermediary class_1796): items cooling down until a tick.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
	final Map<class_1792, Integer> cooldowns = new HashMap<>();

	public boolean method_7904(class_1799 stack) {
		return !stack.method_7960() && cooldowns.getOrDefault(stack.method_7909(), 0) > 0;
	}
}
