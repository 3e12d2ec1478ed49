// Stand-in for Minecraft's AbstractClientPlayerEntity (intermediary class_742): a player as a client sees it.
package net.minecraft;

import java.util.UUID;

public class class_742 extends class_1657 {
	public class_1934 gameMode = class_1934.field_9215;

	public class_742(class_638 world, UUID uuid, String name) {
		super(world, uuid, name);
	}

	@Override
	public boolean method_7325() {
		return gameMode == class_1934.field_9219;
	}

	@Override
	public void method_7353(class_2561 message, boolean overlay) {
	}
}
