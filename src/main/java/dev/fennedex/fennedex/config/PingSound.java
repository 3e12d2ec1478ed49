/*
 * Enumerates ping sound modes with a volume and pitch each, where OFF carries zeros and enabled
 * reports true for any other mode. byId and byName turn stored ids or typed names into constants,
 * and commandNames lists the names.
 */
package dev.fennedex.fennedex.config;

import java.util.Arrays;
import java.util.Locale;

public enum PingSound {
    OFF(0, "off", "Off", 0.0F, 0.0F),
    SUBTLE(1, "subtle", "Subtle", 0.45F, 1.15F),
    LOUD(2, "loud", "Loud", 1.0F, 1.35F);

    private final int id;
    private final String commandName;
    private final String displayName;
    private final float volume;
    private final float pitch;

    PingSound(int id, String commandName, String displayName, float volume, float pitch) {
        this.id = id;
        this.commandName = commandName;
        this.displayName = displayName;
        this.volume = volume;
        this.pitch = pitch;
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

    public float volume() {
        return volume;
    }

    public float pitch() {
        return pitch;
    }

    public boolean enabled() {
        return this != OFF;
    }

    /**
     * An id outside 0 to 2, for example 9, yields SUBTLE rather than OFF or an error.
     */
    public static PingSound byId(int id) {
        for (PingSound sound : values()) {
            if (sound.id == id) {
                return sound;
            }
        }
        return SUBTLE;
    }

    public static PingSound byName(String name) {
        // Root-locale lowercasing lets "LOUD" match loud; an unmatched name returns null and a
        // null name throws.
        String normalized = name.toLowerCase(Locale.ROOT);
        for (PingSound sound : values()) {
            if (sound.commandName.equals(normalized)) {
                return sound;
            }
        }
        return null;
    }

    public static String[] commandNames() {
        return Arrays.stream(values()).map(PingSound::commandName).toArray(String[]::new);
    }
}
