// Stand-in for Minecraft's GameOptions (intermediary class_315): the vanilla key bindings and the camera perspective.
package net.minecraft;

/**
 * Every binding gets code -1, whereas the game gives each a default key or mouse button.
 */
public class class_315 {
	private static final class_304.class_11900 GAMEPLAY = new class_304.class_11900(class_2960.method_60655("minecraft", "gameplay"));
	public final class_304 field_1886 = key("key.attack");
	public final class_304 field_1904 = key("key.use");
	public final class_304 forwardKey = key("key.forward");
	public final class_304 backKey = key("key.back");
	public final class_304 leftKey = key("key.left");
	public final class_304 rightKey = key("key.right");
	public final class_304 sprintKey = key("key.sprint");
	public final class_304 swapHandsKey = key("key.swapOffhand");
	public final class_304 dropKey = key("key.drop");
	public final class_304 dropAllKey = key("key.dropAll");
	public final class_304 stabKey = key("key.stab");
	public class_5498 perspective = class_5498.field_26664;

	private static class_304 key(String name) {
		return new class_304(name, class_3675.class_307.field_1668, -1, GAMEPLAY);
	}

	public class_5498 method_31044() {
		return perspective;
	}
}
