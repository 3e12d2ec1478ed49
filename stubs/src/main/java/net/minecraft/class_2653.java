// Stand-in for Minecraft's ScreenHandlerSlotUpdateS2CPacket (intermediary class_2653).
package net.minecraft;

public record class_2653(int slot, class_1799 stack) implements class_2596<class_2602> {
}
