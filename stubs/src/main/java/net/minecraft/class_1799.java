// Stand-in for Minecraft's ItemStack (intermediary class_1799).
package net.minecraft;

import java.util.Objects;

public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799(null, 0);
	private final class_1792 item;
	private int count;

	public class_1799(class_1792 item, int count) {
		this.item = item;
		this.count = count;
	}

	public class_1792 method_7909() {
		return item;
	}

	public int method_7947() {
		return method_7960() ? 0 : count;
	}

	public void method_7934(int amount) {
		count -= amount;
	}

	public boolean method_7960() {
		return item == null || count <= 0;
	}

	public class_1799 method_7972() {
		return method_7960() ? field_8037 : new class_1799(item, count);
	}

	public class_1839 method_7976() {
		return method_7960() ? class_1839.field_8952 : item.useAction;
	}

	public int method_7935(class_1309 user) {
		return method_7960() ? 0 : item.maxUseTime;
	}

	/**
	 * Always true; Minecraft checks the item's required features.
	 */
	public boolean method_45435(class_7699 features) {
		return true;
	}

	@SuppressWarnings("unchecked")
	public <T> T method_58694(class_9331<T> component) {
		if (component == class_9334.field_63631 && !method_7960() && item.useAction == class_1839.field_63380) {
			return (T) new class_12125(5.0F);
		}
		// No components are stored; every other component gives null.
		return null;
	}

	public static int method_57355(class_1799 stack) {
		return stack.method_7960() ? 0 : Objects.hashCode(stack.item.name);
	}

	@Override
	public String toString() {
		return method_7960() ? "empty" : count + " " + item;
	}
}
