// Stand-in for Minecraft's ClientWorld (intermediary class_638): the client's copy of the players, reading the blocks it is given.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class class_638 extends class_1937 {
	public final List<class_742> players = new ArrayList<>();

	public class_638(String dimension, int topY, Map<class_2338, class_2680> blocks) {
		super(dimension, topY, blocks);
	}

	@Override
	public List<class_742> method_18456() {
		return players;
	}
}
