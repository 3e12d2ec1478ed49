// Stand-in for Minecraft's BucketItem (intermediary class_1755).
package net.minecraft;

public class class_1755 extends class_1792 {
	private final class_3611 fluid;

	public class_1755(String name, class_3611 fluid) {
		super(name, class_1839.field_8952, 0);
		this.fluid = fluid;
	}

	public class_3611 method_74140() {
		return fluid;
	}
}
