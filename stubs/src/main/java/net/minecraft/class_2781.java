// Stand-in for Minecraft's EntityAttributesS2CPacket (intermediary class_2781).
package net.minecraft;

public record class_2781(int entityId, java.util.Collection<java.util.Map.Entry<String, Double>> attributes) implements class_2596<class_2602> {
}
