// Stand-in for Minecraft's Screen (intermediary class_437): an open screen, by title.
package net.minecraft;

public record class_437(String title) {
}
