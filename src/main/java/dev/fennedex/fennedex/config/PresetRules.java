/*
 * Record of three role rule flags; fromPreset copies a RolePreset's default driver body use,
 * observer body use and reduced driver cue settings into it.
 */
package dev.fennedex.fennedex.config;

import dev.fennedex.fennedex.role.RolePreset;

public record PresetRules(
        boolean driverBodyUse,
        boolean observerBodyUse,
        boolean reducedDriverCues
) {
    public static PresetRules fromPreset(RolePreset preset) {
        return new PresetRules(
                preset.defaultDriverBodyUse(),
                preset.defaultObserverBodyUse(),
                preset.defaultReducedDriverCues()
        );
    }
}
