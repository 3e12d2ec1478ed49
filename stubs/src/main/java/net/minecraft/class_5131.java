// Stand-in for Minecraft's AttributeContainer (intermediary class_5131): attribute values by name.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_5131 {
	final Map<String, Double> values = new LinkedHashMap<>(Map.of(
			"max_health", 20.0, "attack_damage", 1.0, "block_interaction_range", 4.5, "entity_interaction_range", 3.0));

	public double get(String name) {
		// Unknown names give 0.0, while Minecraft throws for an attribute the entity lacks.
		return values.getOrDefault(name, 0.0);
	}

	public void set(String name, double value) {
		values.put(name, value);
	}

	public void method_26846(class_5131 other) {
		values.clear();
		values.putAll(other.values);
	}

	public Collection<Map.Entry<String, Double>> method_26851() {
		return values.entrySet();
	}
}
