// Stand-in for Minecraft's DrawContext (intermediary class_332): records the fills and texts drawn into one frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Matrix3x2fStack;

public class class_332 {
	private final int width, height;
	private final Matrix3x2fStack matrices = new Matrix3x2fStack(8);
	public final List<String> drawn = new ArrayList<>();

	public class_332(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int method_51421() {
		return width;
	}

	public int method_51443() {
		return height;
	}

	public Matrix3x2fStack method_51448() {
		return matrices;
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		drawn.add(String.format(Locale.ROOT, "fill %d,%d..%d,%d #%08X", x1, y1, x2, y2, color));
	}

	public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
		// Only appends a line to drawn, ignoring textRenderer and shadow, where Minecraft draws
		// the string.
		drawn.add(String.format(Locale.ROOT, "text \"%s\" at %d,%d scale %.2f #%08X", text, x, y, matrices.m00(), color));
	}
}
