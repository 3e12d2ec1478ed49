// Stand-in for Minecraft's Input (intermediary class_744): the keys held and the movement they give.
package net.minecraft;

public class class_744 {
	public class_10185 field_54155 = class_10185.field_54098;
	protected class_241 field_55868 = new class_241(0.0F, 0.0F);

	public void method_3129() {
	}

	public class_241 movement() {
		return field_55868;
	}
}
