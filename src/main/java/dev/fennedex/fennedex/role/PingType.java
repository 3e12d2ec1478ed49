/*
 * Enumerates ping kinds, each with a numeric id, a lowercase command name and an uppercase display
 * name, and offers lookups by id and by command name plus a list of command names in declaration
 * order.
 */
package dev.fennedex.fennedex.role;

import java.util.Arrays;
import java.util.Locale;

public enum PingType {
    LOOK(0, "look", "LOOK"),
    RUN(1, "run", "RUN"),
    STOP(2, "stop", "STOP"),
    DANGER(3, "danger", "DANGER");

    private final int id;
    private final String commandName;
    private final String displayName;

    PingType(int id, String commandName, String displayName) {
        this.id = id;
        this.commandName = commandName;
        this.displayName = displayName;
    }

    public int id() {
        return this.id;
    }

    public String commandName() {
        return this.commandName;
    }

    public String displayName() {
        return this.displayName;
    }

    /**
     * Unknown ids fall back to LOOK, so 7 or -1 yields LOOK rather than null.
     */
    public static PingType byId(int id) {
        for (PingType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return LOOK;
    }

    /**
     * Matching ignores case through Locale.ROOT, so "Run" finds RUN; an unknown name returns null,
     * and a null name throws NullPointerException.
     */
    public static PingType byName(String name) {
        String normalized = name.toLowerCase(Locale.ROOT);
        for (PingType type : values()) {
            if (type.commandName.equals(normalized)) {
                return type;
            }
        }
        return null;
    }

    public static String[] commandNames() {
        return Arrays.stream(values()).map(PingType::commandName).toArray(String[]::new);
    }
}
