// Stand-in for Minecraft's FeatureSet (intermediary class_7699): the world's enabled features.
package net.minecraft;

public final class class_7699 {
}
