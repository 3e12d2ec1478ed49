// Stand-in for Minecraft's ServerPlayerInteractionManager (intermediary class_3225): game mode, mining, block and item use.
package net.minecraft;

public class class_3225 {
	protected class_3222 field_14008;
	private class_1934 gameMode = class_1934.field_9215;
	private boolean mining;
	private class_2338 miningPos;
	private int startMiningTime, tickCounter;

	public class_3225(class_3222 player) {
		this.field_14008 = player;
	}

	public class_1934 method_14257() {
		return gameMode;
	}

	public boolean method_30118(class_1934 mode) {
		if (mode == gameMode) return false;
		gameMode = mode;
		return true;
	}

	public void update() {
		tickCounter++;
		if (mining) {
			class_2680 state = field_14008.method_51469().method_8320(miningPos);
			if (state.method_26215()) {
				mining = false;
			} else {
				method_21716(state, miningPos, startMiningTime);
			}
		}
	}

	public float method_21716(class_2680 state, class_2338 pos, int startTime) {
		float progress = state.breakingDelta() * (tickCounter - startTime + 1);
		// Reports progress on every call, while the game sends it only when the tenth-step value
		// changes.
		field_14008.method_51469().method_8517(field_14008.method_5628(), pos, (int) (progress * 10.0F));
		return progress;
	}

	public void method_14263(class_2338 pos, class_2846.class_2847 action, class_2350 direction, int worldHeight, int sequence) {
		class_3218 world = field_14008.method_51469();
		if (pos.method_10264() > worldHeight) return;
		switch (action) {
			case field_12968 -> {
				if (gameMode.method_8386() || world.method_8320(pos).breakingDelta() >= 1.0F) {
					breakBlock(pos);
				} else if (gameMode != class_1934.field_9219 && !world.method_8320(pos).method_26215()) {
					mining = true;
					miningPos = pos;
					startMiningTime = tickCounter;
				}
			}
			case field_12973 -> {
				if (mining && pos.equals(miningPos) && world.method_8320(pos).breakingDelta() * (tickCounter - startMiningTime + 1) >= 0.7F) {
					breakBlock(pos);
				}
				// Below 0.7, mining just stops; the game keeps timing the block and breaks it at
				// full progress.
				mining = false;
				world.method_8517(field_14008.method_5628(), pos, -1);
			}
			case field_12971 -> {
				mining = false;
				world.method_8517(field_14008.method_5628(), pos, -1);
			}
			default -> {
			}
		}
	}

	private void breakBlock(class_2338 pos) {
		class_3218 world = field_14008.method_51469();
		// Counts the mined stat in creative too, where the game counts none.
		field_14008.method_14248().increase(new class_3445<>("mined." + world.method_8320(pos).name), 1);
		world.setBlock(pos, class_2680.AIR);
		world.method_8517(field_14008.method_5628(), pos, -1);
	}

	public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
		class_2680 state = world.method_8320(hit.method_17777());
		class_3908 factory = state.method_26196(world, hit.method_17777());
		if (factory != null) {
			player.method_17355(factory);
			return class_1269.field_5812;
		}
		if (gameMode == class_1934.field_9219 || stack.method_7960()) return class_1269.field_5811;
		class_2680 placed = stack.method_7909() instanceof class_1747 blockItem ? blockItem.block
				: stack.method_7909() instanceof class_1755 bucket && bucket.method_74140() != class_3612.field_15906 ? class_2680.WATER : null;
		if (placed == null) return class_1269.field_5811;
		class_2338 target = hit.method_17777().method_10093(hit.method_17780());
		if (target.method_10264() > world.method_31600() || !world.method_8320(target).method_26215()) return class_1269.field_5814;
		world.setBlock(target, placed);
		if (!gameMode.method_8386()) {
			// A water bucket empties the slot, where the game leaves an empty bucket.
			player.method_6122(hand, stack.method_7947() > 1 && placed != class_2680.WATER ? new class_1799(stack.method_7909(), stack.method_7947() - 1) : class_1799.field_8037);
		}
		return class_1269.field_5812;
	}

	public class_1269 method_14256(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand) {
		if (gameMode == class_1934.field_9219 || player.method_7357().method_7904(stack)) return class_1269.field_5811;
		if (stack.method_7976() == class_1839.field_8952 || stack.method_7935(player) <= 0) return class_1269.field_5811;
		player.method_6019(hand);
		return class_1269.field_5812;
	}
}
