// Stand-in for Minecraft's BlockItem (intermediary class_1747): an item that places a block.
package net.minecraft;

public class class_1747 extends class_1792 {
	final class_2680 block;

	public class_1747(String name, class_2680 block) {
		super(name, class_1839.field_8952, 0);
		this.block = block;
	}
}
