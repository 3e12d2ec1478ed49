// Stand-in for Minecraft's ScreenHandler (intermediary class_1703): an open menu, by name.
package net.minecraft;

public class class_1703 {
	public final String name;
	public int updates;

	public class_1703(String name) {
		this.name = name;
	}

	public void method_7623() {
		updates++;
	}
}
