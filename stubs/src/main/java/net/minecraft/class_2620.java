// Stand-in for Minecraft's BlockBreakingProgressS2CPacket (intermediary class_2620).
package net.minecraft;

public record class_2620(int entityId, class_2338 pos, int progress) implements class_2596<class_2602> {
}
