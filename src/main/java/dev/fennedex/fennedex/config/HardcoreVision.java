/*
 * Enumerates three vision levels, each bundling an id, a lowercase command name, a display label,
 * two overlay colors and two slit divisors. byId and byName map stored or typed values back to a
 * constant, and commandNames lists the names in declaration order.
 */
package dev.fennedex.fennedex.config;

import java.util.Arrays;
import java.util.Locale;

public enum HardcoreVision {
    LOW(0, "low", "Low", 0x88000000, 0xAA000000, 3, 3),
    MEDIUM(1, "medium", "Medium", 0xB8000000, 0xD8000000, 6, 6),
    BRUTAL(2, "brutal", "Brutal", 0xD8000000, 0xF0000000, 9, 11);

    /**
     * Matched by byId; the constants use 0, 1 and 2, so each id equals its ordinal.
     */
    private final int id;
    private final String commandName;
    private final String displayName;
    private final int baseOverlayColor;
    private final int bandOverlayColor;
    private final int slitWidthDivisor;
    private final int slitHeightDivisor;

    HardcoreVision(
            int id,
            String commandName,
            String displayName,
            int baseOverlayColor,
            int bandOverlayColor,
            int slitWidthDivisor,
            int slitHeightDivisor
    ) {
        this.id = id;
        this.commandName = commandName;
        this.displayName = displayName;
        this.baseOverlayColor = baseOverlayColor;
        this.bandOverlayColor = bandOverlayColor;
        this.slitWidthDivisor = slitWidthDivisor;
        this.slitHeightDivisor = slitHeightDivisor;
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

    public int baseOverlayColor() {
        return baseOverlayColor;
    }

    public int bandOverlayColor() {
        return bandOverlayColor;
    }

    public int slitWidthDivisor() {
        return slitWidthDivisor;
    }

    public int slitHeightDivisor() {
        return slitHeightDivisor;
    }

    /**
     * Scans values() for a matching id; any unmatched id, such as 5 or -1, falls back to BRUTAL
     * instead of failing.
     */
    public static HardcoreVision byId(int id) {
        for (HardcoreVision vision : values()) {
            if (vision.id == id) {
                return vision;
            }
        }
        return BRUTAL;
    }

    public static HardcoreVision byName(String name) {
        // Lowercasing with Locale.ROOT makes the match case-insensitive whatever the default
        // locale, so "Brutal" finds BRUTAL; a null name throws NullPointerException here.
        String normalized = name.toLowerCase(Locale.ROOT);
        for (HardcoreVision vision : values()) {
            if (vision.commandName.equals(normalized)) {
                return vision;
            }
        }
        // Unlike byId there is no fallback, so callers must handle null for an unknown name.
        return null;
    }

    public static String[] commandNames() {
        return Arrays.stream(values()).map(HardcoreVision::commandName).toArray(String[]::new);
    }
}
