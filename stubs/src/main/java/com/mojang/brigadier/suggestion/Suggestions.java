// Stand-in for Brigadier's Suggestions: a finished list of completion strings.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
	/**
	 * Brigadier's Suggestions returns its list through getList; this stub has no getter.
	 */
	private final List<String> list;

	public Suggestions(List<String> list) {
		this.list = List.copyOf(list);
	}
}
