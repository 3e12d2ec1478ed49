/*
 * Enumerates role presets, each with an id, a lowercase command name, a display name and three
 * default flags for driver body use, observer body use and reduced driver cues. Lookups work by
 * id, with a fallback, or by case-insensitive command name, with null on a miss, and commandNames
 * lists the names in declaration order.
 */
package dev.fennedex.fennedex.role;

import java.util.Arrays;
import java.util.Locale;

public enum RolePreset {
    /**
     * Flags follow the constructor order of driver body use, observer body use, then reduced
     * driver cues: CLASSIC allows only observer body use, BALANCED only driver body use, and
     * HARDCORE observer body use with reduced driver cues.
     */
    CLASSIC(0, "classic", "Classic", false, true, false),
    BALANCED(1, "balanced", "Balanced", true, false, false),
    HARDCORE(2, "hardcore", "Hardcore", false, true, true);

    private final int id;
    private final String commandName;
    private final String displayName;
    private final boolean driverBodyUse;
    private final boolean observerBodyUse;
    private final boolean reducedDriverCues;

    RolePreset(
            int id,
            String commandName,
            String displayName,
            boolean driverBodyUse,
            boolean observerBodyUse,
            boolean reducedDriverCues
    ) {
        this.id = id;
        this.commandName = commandName;
        this.displayName = displayName;
        this.driverBodyUse = driverBodyUse;
        this.observerBodyUse = observerBodyUse;
        this.reducedDriverCues = reducedDriverCues;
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

    public boolean defaultDriverBodyUse() {
        return this.driverBodyUse;
    }

    public boolean defaultObserverBodyUse() {
        return this.observerBodyUse;
    }

    public boolean defaultReducedDriverCues() {
        return this.reducedDriverCues;
    }

    /**
     * Unknown ids fall back to CLASSIC, so this never returns null.
     */
    public static RolePreset byId(int id) {
        for (RolePreset preset : values()) {
            if (preset.id == id) {
                return preset;
            }
        }
        return CLASSIC;
    }

    /**
     * Unlike byId this returns null for an unknown name; "HARDCORE" lowercases to "hardcore" and
     * matches HARDCORE.
     */
    public static RolePreset byName(String name) {
        String normalized = name.toLowerCase(Locale.ROOT);
        for (RolePreset preset : values()) {
            if (preset.commandName.equals(normalized)) {
                return preset;
            }
        }
        return null;
    }

    public static String[] commandNames() {
        return Arrays.stream(values()).map(RolePreset::commandName).toArray(String[]::new);
    }
}
