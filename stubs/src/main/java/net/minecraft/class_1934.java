// Stand-in for Minecraft's GameMode (intermediary class_1934).
package net.minecraft;

public enum class_1934 {
	field_9215("survival"),
	field_9220("creative"),
	field_9216("adventure"),
	field_9219("spectator");

	private final String name;

	class_1934(String name) {
		this.name = name;
	}

	public String method_8381() {
		return name;
	}

	public boolean method_8386() {
		return this == field_9220;
	}

	/**
	 * byName is this stub's own lookup; a name that matches no mode gives null.
	 */
	public static class_1934 byName(String name) {
		for (class_1934 mode : values()) {
			if (mode.name.equals(name)) return mode;
		}
		return null;
	}
}
