/*
 * Enumerates three ping text sizes, each with an id, command name, display label and scale factor
 * rising from 1.0 to 1.8. Lookups by id or by case-insensitive name, plus the name list, follow
 * the same pattern as the other option enums here.
 */
package dev.fennedex.fennedex.config;

import java.util.Arrays;
import java.util.Locale;

public enum PingTextSize {
    SMALL(0, "small", "Small", 1.0F),
    MEDIUM(1, "medium", "Medium", 1.4F),
    LARGE(2, "large", "Large", 1.8F);

    private final int id;
    private final String commandName;
    private final String displayName;
    private final float scale;

    PingTextSize(int id, String commandName, String displayName, float scale) {
        this.id = id;
        this.commandName = commandName;
        this.displayName = displayName;
        this.scale = scale;
    }

    public int id() {
        return id;
    }

    public String commandName() {
        return commandName;
    }

    public String displayName() {
        return displayName;
    }

    public float scale() {
        return scale;
    }

    /**
     * Unknown ids fall back to MEDIUM, scale 1.4, so byId(3) still gives a usable size.
     */
    public static PingTextSize byId(int id) {
        for (PingTextSize size : values()) {
            if (size.id == id) {
                return size;
            }
        }
        return MEDIUM;
    }

    /**
     * Returns null, not MEDIUM, when no command name matches after root-locale lowercasing, for
     * example "huge".
     */
    public static PingTextSize byName(String name) {
        String normalized = name.toLowerCase(Locale.ROOT);
        for (PingTextSize size : values()) {
            if (size.commandName.equals(normalized)) {
                return size;
            }
        }
        return null;
    }

    public static String[] commandNames() {
        return Arrays.stream(values()).map(PingTextSize::commandName).toArray(String[]::new);
    }
}
