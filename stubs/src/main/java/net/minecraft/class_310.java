// Stand-in for Minecraft's MinecraftClient (intermediary class_310): one seat's client, its tick and its frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;

/**
 * One shared client whose tick and frame run only when called, with no window.
 */
public class class_310 {
	private static class_310 instance;
	public class_746 field_1724;
	public class_638 field_1687;
	public final class_636 field_1761 = new class_636(this);
	public class_437 field_1755;
	public final class_315 field_1690 = new class_315();
	public final class_327 field_1772 = new class_327();
	public final class_757 field_1773 = new class_757(this);
	public final class_309 field_1774 = new class_309();
	public final class_312 mouse = new class_312(this);
	private final class_1144 soundManager = new class_1144();
	public final class_4184 camera = new class_4184();
	private final class_898 entityRenderDispatcher = new class_898();
	public IntConsumer slotToServer = slot -> {
	};
	public class_239 crosshairTarget;
	public float fov;
	public final List<String> notRendered = new ArrayList<>();
	public class_332 lastFrame;
	private boolean useWasHeld;

	public static class_310 method_1551() {
		if (instance == null) instance = new class_310();
		return instance;
	}

	public class_1144 method_1483() {
		return soundManager;
	}

	/**
	 * Always the player; the game returns its separate camera entity, which can be another entity
	 * while spectating.
	 */
	public class_1297 method_1560() {
		return field_1724;
	}

	/**
	 * Runs every task at once on the caller's thread; the game does so only on its own thread and
	 * queues tasks from others.
	 */
	public void execute(Runnable task) {
		task.run();
	}

	public void selectSlot(int slot) {
		field_1724.method_31548().method_61496(slot);
		slotToServer.accept(slot);
	}

	public void tick() {
		ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
		if (field_1724 != null) {
			handleInputEvents();
			field_1724.tickMovement();
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	private void handleInputEvents() {
		class_315 options = field_1690;
		while (options.field_1886.method_1436()) doAttack();
		while (options.field_1904.method_1436()) doItemUse();
		while (options.swapHandsKey.method_1436()) field_1761.sendAction(class_2846.class_2847.field_12969);
		while (options.dropKey.method_1436()) field_1761.sendAction(class_2846.class_2847.field_12975);
		while (options.dropAllKey.method_1436()) field_1761.sendAction(class_2846.class_2847.field_12970);
		while (options.stabKey.method_1436()) field_1761.sendAction(class_2846.class_2847.field_63165);
		boolean useHeld = options.field_1904.method_1434();
		if (useWasHeld && !useHeld) field_1761.sendAction(class_2846.class_2847.field_12974);
		useWasHeld = useHeld;
		if (field_1755 == null && options.field_1886.method_1434() && crosshairTarget instanceof class_3965 block && block.method_17783() == class_239.class_240.field_1332) {
			field_1761.updateBlockBreakingProgress(block.method_17777(), block.method_17780());
		} else {
			field_1761.method_2925();
		}
	}

	private void doAttack() {
		if (crosshairTarget instanceof class_3966 entityHit) {
			field_1761.attackEntity(entityHit.method_17782());
		} else if (crosshairTarget instanceof class_3965 blockHit && blockHit.method_17783() == class_239.class_240.field_1332) {
			field_1761.attackBlock(blockHit.method_17777(), blockHit.method_17780());
		}
		field_1724.method_6104(class_1268.field_5808);
	}

	private void doItemUse() {
		if (crosshairTarget instanceof class_3966 entityHit) {
			field_1761.interactEntity(entityHit.method_17782(), class_1268.field_5808, entityHit.method_17784());
			return;
		}
		if (crosshairTarget instanceof class_3965 blockHit && blockHit.method_17783() == class_239.class_240.field_1332) {
			field_1761.interactBlock(class_1268.field_5808, blockHit);
			class_1799 stack = field_1724.method_6047();
			if (field_1687.method_8320(blockHit.method_17777()).method_26196(field_1687, blockHit.method_17777()) != null
					|| stack.method_7909() instanceof class_1747 || stack.method_7909() instanceof class_1755) {
				return;
			}
		}
		field_1761.interactItem(class_1268.field_5808);
	}

	public void frame() {
		mouse.method_1606(0.05);
		if (field_1724 == null) return;
		field_1773.method_3190(1.0F);
		camera.method_19321(field_1687, method_1560(), !field_1690.perspective.method_31034(), field_1690.perspective == class_5498.field_26666, 1.0F);
		fov = field_1773.method_3196(camera, 1.0F, true);
		notRendered.clear();
		class_243 eye = method_1560().method_33571();
		class_4604 frustum = new class_4604(eye);
		for (class_742 player : field_1687.method_18456()) {
			if (!entityRenderDispatcher.method_3950(player, frustum, eye.field_1352, eye.field_1351, eye.field_1350)) notRendered.add(player.method_5477().getString());
		}
		// HUD elements draw on a fresh 320 by 240 context, not one sized to a window as in the
		// game.
		lastFrame = new class_332(320, 240);
		class_9779 tickCounter = new class_9779();
		for (HudElement element : HudElementRegistry.ELEMENTS.values()) element.render(lastFrame, tickCounter);
	}
}
