// Stand-in for Minecraft's StatHandler (intermediary class_3469): statistic values.
package net.minecraft;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntMaps;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

public class class_3469 {
	protected final Object2IntMap<class_3445<?>> field_15431 = Object2IntMaps.synchronize(new Object2IntOpenHashMap<>());

	public void increase(class_3445<?> stat, int amount) {
		// The sum wraps on overflow; Minecraft caps it at Integer.MAX_VALUE.
		field_15431.mergeInt(stat, amount, Integer::sum);
	}

	public int get(class_3445<?> stat) {
		return field_15431.getInt(stat);
	}

	// The values by statistic name, as the host prints them.
	@Override
	public String toString() {
		return field_15431.object2IntEntrySet().stream().map(entry -> entry.getKey().name() + "=" + entry.getIntValue()).sorted()
				.collect(java.util.stream.Collectors.joining(", ", "[", "]"));
	}
}
