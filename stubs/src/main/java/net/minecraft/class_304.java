// Stand-in for Minecraft's KeyBinding (intermediary class_304): a key, its presses and whether it is held.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor ignores type and category and, unlike the game's, registers the binding nowhere.
 */
public class class_304 {
	public static final List<class_304> REGISTERED = new ArrayList<>();
	public final String translationKey;
	public final int code;
	private int timesPressed;
	private boolean pressed;

	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
		this.translationKey = translationKey;
		this.code = code;
	}

	public boolean method_1436() {
		if (timesPressed == 0) return false;
		timesPressed--;
		return true;
	}

	public boolean method_1434() {
		return pressed;
	}

	public void press() {
		timesPressed++;
	}

	public void setPressed(boolean pressed) {
		if (pressed && !this.pressed) timesPressed++;
		this.pressed = pressed;
	}

	public record class_11900(class_2960 id) {
		public static class_11900 method_74698(class_2960 id) {
			return new class_11900(id);
		}
	}
}
