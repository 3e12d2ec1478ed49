// Stand-in for Minecraft's HeldItemRenderer (intermediary class_759): counts the hand animations restarted.
package net.minecraft;

public class class_759 {
	public int equipResets;

	public void method_3215(class_1268 hand) {
		equipResets++;
	}
}
