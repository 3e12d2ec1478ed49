// Stand-in for Minecraft's RegistryEntry (intermediary class_6880): a registered value.
package net.minecraft;

public final class class_6880<T> {
	private final String name;
	private final T value;

	public class_6880(String name, T value) {
		this.name = name;
		this.value = value;
	}

	public T comp_349() {
		return value;
	}

	@Override
	public String toString() {
		return name;
	}
}
