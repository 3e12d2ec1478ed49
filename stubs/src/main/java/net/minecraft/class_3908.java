// Stand-in for Minecraft's NamedScreenHandlerFactory (intermediary class_3908): makes the menu a block opens.
package net.minecraft;

public interface class_3908 {
	class_1703 method_17357(int syncId, class_1661 inventory, class_1657 player);
}
