// Stand-in for Brigadier's Message: a piece of text shown to the player, such as an error.
package com.mojang.brigadier;

public interface Message {
	String getString();
}
