// Stand-in for Brigadier's SuggestionsBuilder: collects completion strings for the text typed from a start position.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
	private final String remaining;
	private final List<String> suggestions = new ArrayList<>();

	public SuggestionsBuilder(String input, int start) {
		this.remaining = input.substring(start);
	}

	public String getRemaining() {
		return remaining;
	}

	public SuggestionsBuilder suggest(String text) {
		// Brigadier drops a suggestion equal to the remaining text; this stub adds it.
		suggestions.add(text);
		return this;
	}

	public Suggestions build() {
		return new Suggestions(suggestions);
	}

	public CompletableFuture<Suggestions> buildFuture() {
		return CompletableFuture.completedFuture(build());
	}
}
