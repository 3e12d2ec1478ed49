// Stand-in for Minecraft's ServerPlayPacketListener (intermediary class_2792).
package net.minecraft;

public interface class_2792 extends class_2547 {
}
