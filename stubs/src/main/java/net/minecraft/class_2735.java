// Stand-in for Minecraft's UpdateSelectedSlotS2CPacket (intermediary class_2735).
package net.minecraft;

public record class_2735(int slot) implements class_2596<class_2602> {
}
