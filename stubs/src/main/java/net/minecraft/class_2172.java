// Stand-in for Minecraft's CommandSource (intermediary class_2172): suggestion helpers.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface class_2172 {
	static CompletableFuture<Suggestions> method_9253(String[] candidates, SuggestionsBuilder builder) {
		String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
		for (String candidate : candidates) {
			// Matches only at the start of a candidate, unlike Minecraft, which also matches after
			// underscores.
			if (candidate.toLowerCase(Locale.ROOT).startsWith(remaining)) builder.suggest(candidate);
		}
		return builder.buildFuture();
	}
}
