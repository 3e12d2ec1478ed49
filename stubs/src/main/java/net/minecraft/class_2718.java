// Stand-in for Minecraft's RemoveEntityStatusEffectS2CPacket (intermediary class_2718).
package net.minecraft;

public record class_2718(int entityId, class_6880<class_1291> effect) implements class_2596<class_2602> {
}
