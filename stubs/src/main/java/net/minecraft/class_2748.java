// Stand-in for Minecraft's ExperienceBarUpdateS2CPacket (intermediary class_2748).
package net.minecraft;

public record class_2748(float barProgress, int experience, int experienceLevel) implements class_2596<class_2602> {
}
