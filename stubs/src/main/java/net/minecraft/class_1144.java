// Stand-in for Minecraft's SoundManager (intermediary class_1144): records the sounds played.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class class_1144 {
	public final List<String> played = new ArrayList<>();

	public void method_4873(class_1109 sound) {
		played.add(String.format(Locale.ROOT, "%s pitch %.2f volume %.2f", sound.sound().id(), sound.pitch(), sound.volume()));
	}
}
