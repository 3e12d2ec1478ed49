// Stand-in for Minecraft's Stat (intermediary class_3445): a statistic, by name.
package net.minecraft;

public record class_3445<T>(String name) {
}
