// Stand-in for Minecraft's World (intermediary class_1937): a flat world (stone below y=64) with placed blocks.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
	public final String dimension;
	protected final int topY;
	public final Map<class_2338, class_2680> blocks;
	public final Map<Integer, String> breakingInfo = new HashMap<>();

	protected class_1937(String dimension, int topY, Map<class_2338, class_2680> blocks) {
		this.dimension = dimension;
		this.topY = topY;
		this.blocks = blocks;
	}

	public abstract List<? extends class_1657> method_18456();

	public MinecraftServer method_8503() {
		return null;
	}

	public class_2680 method_8320(class_2338 pos) {
		return blocks.getOrDefault(pos, pos.method_10264() < 64 ? class_2680.STONE : class_2680.AIR);
	}

	public void setBlock(class_2338 pos, class_2680 state) {
		blocks.put(pos, state);
	}

	public int method_31600() {
		return topY;
	}

	public class_7699 method_45162() {
		return new class_7699();
	}

	public boolean method_8505(class_1657 player, class_2338 pos) {
		return Math.abs(pos.method_10263()) < 30_000_000 && Math.abs(pos.method_10260()) < 30_000_000;
	}

	public void method_8517(int entityId, class_2338 pos, int progress) {
		if (progress < 0 || progress > 9) {
			breakingInfo.remove(entityId);
		} else {
			breakingInfo.put(entityId, pos + " stage " + progress);
		}
	}

	public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
		List<class_1297> found = new ArrayList<>();
		for (class_1657 player : method_18456()) {
			// Only players are searched; Minecraft's query returns every entity in the box.
			if (player != except && !player.method_31481() && player.method_5829().intersects(box) && predicate.test(player)) {
				found.add(player);
			}
		}
		return found;
	}

	// Walks the segment in small steps and stops at the first block that is not air.
	public class_3965 method_17742(class_3959 context) {
		// Blocks count as full cubes and the context's shape and fluid modes are ignored;
		// Minecraft tests each block's actual shape.
		class_243 delta = context.end.method_1020(context.start);
		int steps = (int) Math.ceil(Math.sqrt(delta.method_1025(class_243.field_1353)) / 0.01);
		class_2338 previous = class_2338.method_49638(context.start);
		for (int step = 0; step <= steps; step++) {
			class_243 point = context.start.method_1019(delta.method_1021(steps == 0 ? 0 : step / (double) steps));
			class_2338 pos = class_2338.method_49638(point);
			if (!method_8320(pos).method_26215()) {
				class_2350 side = class_2350.method_10142(previous.method_10263() - pos.method_10263(),
						previous.method_10264() - pos.method_10264(), previous.method_10260() - pos.method_10260());
				return new class_3965(point, side, pos, false);
			}
			previous = pos;
		}
		return class_3965.method_17778(context.end, class_2350.method_10142(-delta.field_1352, -delta.field_1351, -delta.field_1350), class_2338.method_49638(context.end));
	}
}
