/*
 * Holds the mod's server settings in static fields and keeps them in a properties file in the
 * Fabric config directory. load resets every field to its default, reads the file if it exists,
 * and overrides each value it can parse. It then writes the merged result back, so a successful
 * write lists every key. Each setter changes one field and saves at once. Durations are held in
 * ticks at 20 per second but are read and written in whole seconds, and per-preset rules sit in an
 * EnumMap keyed by RolePreset.
 */
package dev.fennedex.fennedex.config;

import dev.fennedex.fennedex.FenneDexMod;
import dev.fennedex.fennedex.role.RolePreset;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public final class FenneDexConfig {
    private static final int DEFAULT_PING_COOLDOWN_SECONDS = 2;
    private static final int DEFAULT_SWAP_COUNTDOWN_SECONDS = 3;
    private static final String FILE_NAME = "fennedex.properties";
    /**
     * Empty until resetDefaults runs; presetRules falls back to PresetRules.fromPreset for absent
     * entries, so callers get rules even before load.
     */
    private static final Map<RolePreset, PresetRules> PRESET_RULES = new EnumMap<>(RolePreset.class);

    /**
     * Ticks at 20 per second, so the 2-second default is 40 ticks.
     */
    private static int pingCooldownTicks = DEFAULT_PING_COOLDOWN_SECONDS * 20;
    private static int swapCountdownTicks = DEFAULT_SWAP_COUNTDOWN_SECONDS * 20;
    private static HardcoreVision hardcoreVision = HardcoreVision.BRUTAL;
    private static PingTextSize pingTextSize = PingTextSize.MEDIUM;
    private static PingSound pingSound = PingSound.SUBTLE;
    private static boolean allowRoleSwap = true;
    private static boolean allowRequests = true;

    /**
     * Stays null until load runs; save returns early while it is null, so setters called before
     * load change memory only.
     */
    private static Path configPath;

    private FenneDexConfig() {
    }

    public static void load() {
        // Resetting first means a reload discards values set by earlier loads or setters unless
        // the file supplies them again.
        resetDefaults();
        configPath = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);

        Properties properties = new Properties();
        if (Files.exists(configPath)) {
            try (Reader reader = Files.newBufferedReader(configPath)) {
                properties.load(reader);
            } catch (IOException exception) {
                // A read failure is logged, not thrown; the empty or partly filled properties then
                // leave the defaults in place.
                FenneDexMod.LOGGER.warn("Unable to load Dual Drive config at {}", configPath, exception);
            }
        }

        // readSeconds clamps negatives to 0 and falls back on unparsable text: "5" gives 100
        // ticks, "-3" gives 0, and "abc" gives the default 2 seconds, or 40 ticks.
        pingCooldownTicks = readSeconds(properties, "pingCooldownSeconds", DEFAULT_PING_COOLDOWN_SECONDS) * 20;
        swapCountdownTicks = readSeconds(properties, "swapCountdownSeconds", DEFAULT_SWAP_COUNTDOWN_SECONDS) * 20;

        // The current value's commandName is the fallback, so a missing key keeps the default; if
        // byName returns null the current value also stays.
        HardcoreVision configuredVision = HardcoreVision.byName(properties.getProperty(
                "hardcoreVision",
                hardcoreVision.commandName()
        ));
        if (configuredVision != null) {
            hardcoreVision = configuredVision;
        }

        PingTextSize configuredTextSize = PingTextSize.byName(properties.getProperty(
                "pingTextSize",
                pingTextSize.commandName()
        ));
        if (configuredTextSize != null) {
            pingTextSize = configuredTextSize;
        }

        PingSound configuredSound = PingSound.byName(properties.getProperty(
                "pingSound",
                pingSound.commandName()
        ));
        if (configuredSound != null) {
            pingSound = configuredSound;
        }

        allowRoleSwap = readBoolean(properties, "allowRoleSwap", allowRoleSwap);
        allowRequests = readBoolean(properties, "allowRequests", allowRequests);

        for (RolePreset preset : RolePreset.values()) {
            PresetRules defaults = PresetRules.fromPreset(preset);
            PRESET_RULES.put(preset, new PresetRules(
                    readBoolean(properties, presetKey(preset, "driverBodyUse"), defaults.driverBodyUse()),
                    readBoolean(properties, presetKey(preset, "observerBodyUse"), defaults.observerBodyUse()),
                    readBoolean(properties, presetKey(preset, "reducedDriverCues"), defaults.reducedDriverCues())
            ));
        }

        // Writing back adds keys missing from the file and replaces unparsable values with the
        // ones actually in use.
        save();
    }

    public static int pingCooldownTicks() {
        return pingCooldownTicks;
    }

    // Rounds ticks up to whole seconds.
    public static int pingCooldownSeconds() {
        // For example, 41 ticks gives (41 + 19) / 20 = 3 seconds, and 40 ticks gives exactly 2.
        return Math.max(0, (pingCooldownTicks + 19) / 20);
    }

    public static void setPingCooldownSeconds(int seconds) {
        // Negative input becomes 0; 3 seconds is stored as 60 ticks.
        pingCooldownTicks = Math.max(0, seconds) * 20;
        save();
    }

    public static int swapCountdownTicks() {
        return swapCountdownTicks;
    }

    // Rounds ticks up to whole seconds.
    public static int swapCountdownSeconds() {
        return Math.max(0, (swapCountdownTicks + 19) / 20);
    }

    public static void setSwapCountdownSeconds(int seconds) {
        swapCountdownTicks = Math.max(0, seconds) * 20;
        save();
    }

    public static HardcoreVision hardcoreVision() {
        return hardcoreVision;
    }

    public static void setHardcoreVision(HardcoreVision vision) {
        // Null maps to the default rather than being stored, since save calls commandName on this
        // field.
        hardcoreVision = vision == null ? HardcoreVision.BRUTAL : vision;
        save();
    }

    public static PingTextSize pingTextSize() {
        return pingTextSize;
    }

    public static void setPingTextSize(PingTextSize size) {
        pingTextSize = size == null ? PingTextSize.MEDIUM : size;
        save();
    }

    public static PingSound pingSound() {
        return pingSound;
    }

    public static void setPingSound(PingSound sound) {
        pingSound = sound == null ? PingSound.SUBTLE : sound;
        save();
    }

    public static boolean allowRoleSwap() {
        return allowRoleSwap;
    }

    public static void setAllowRoleSwap(boolean allowed) {
        allowRoleSwap = allowed;
        save();
    }

    public static boolean allowRequests() {
        return allowRequests;
    }

    public static void setAllowRequests(boolean allowed) {
        allowRequests = allowed;
        save();
    }

    public static PresetRules presetRules(RolePreset preset) {
        // getOrDefault covers a preset with no entry by building its built-in rules on the spot.
        return PRESET_RULES.getOrDefault(preset, PresetRules.fromPreset(preset));
    }

    private static void resetDefaults() {
        pingCooldownTicks = DEFAULT_PING_COOLDOWN_SECONDS * 20;
        swapCountdownTicks = DEFAULT_SWAP_COUNTDOWN_SECONDS * 20;
        hardcoreVision = HardcoreVision.BRUTAL;
        pingTextSize = PingTextSize.MEDIUM;
        pingSound = PingSound.SUBTLE;
        allowRoleSwap = true;
        allowRequests = true;
        // Clearing and refilling gives every preset an entry, even when the file has no keys for
        // it.
        PRESET_RULES.clear();
        for (RolePreset preset : RolePreset.values()) {
            PRESET_RULES.put(preset, PresetRules.fromPreset(preset));
        }
    }

    private static void save() {
        if (configPath == null) {
            return;
        }

        Properties properties = new Properties();
        properties.setProperty("pingCooldownSeconds", Integer.toString(pingCooldownSeconds()));
        properties.setProperty("swapCountdownSeconds", Integer.toString(swapCountdownSeconds()));
        properties.setProperty("hardcoreVision", hardcoreVision.commandName());
        properties.setProperty("pingTextSize", pingTextSize.commandName());
        properties.setProperty("pingSound", pingSound.commandName());
        properties.setProperty("allowRoleSwap", Boolean.toString(allowRoleSwap));
        properties.setProperty("allowRequests", Boolean.toString(allowRequests));
        for (RolePreset preset : RolePreset.values()) {
            // Read through presetRules, so a preset missing from the map still gets its built-in
            // values written.
            PresetRules rules = presetRules(preset);
            properties.setProperty(presetKey(preset, "driverBodyUse"), Boolean.toString(rules.driverBodyUse()));
            properties.setProperty(presetKey(preset, "observerBodyUse"), Boolean.toString(rules.observerBodyUse()));
            properties.setProperty(presetKey(preset, "reducedDriverCues"), Boolean.toString(rules.reducedDriverCues()));
        }

        try {
            // Creates the config directory if needed; any IOException here or while writing is
            // logged, and the in-memory value a setter just changed stays in effect.
            Files.createDirectories(configPath.getParent());
            try (Writer writer = Files.newBufferedWriter(configPath)) {
                // Properties.store writes the header comment and then every key, replacing the
                // file's previous contents.
                properties.store(writer, "Dual Drive server config");
            }
        } catch (IOException exception) {
            FenneDexMod.LOGGER.warn("Unable to save Dual Drive config at {}", configPath, exception);
        }
    }

    private static String presetKey(RolePreset preset, String option) {
        // Builds keys such as "preset.<commandName>.driverBodyUse", the same form that load reads.
        return "preset." + preset.commandName() + "." + option;
    }

    private static int readSeconds(Properties properties, String key, int fallback) {
        String value = properties.getProperty(key);
        if (value == null) {
            return fallback;
        }

        try {
            // Whitespace is trimmed before parsing, so " 7 " reads as 7; negative numbers are
            // clamped to 0.
            return Math.max(0, Integer.parseInt(value.trim()));
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    private static boolean readBoolean(Properties properties, String key, boolean fallback) {
        String value = properties.getProperty(key);
        if (value == null) {
            return fallback;
        }
        // Boolean.parseBoolean is true only for "true" in any letter case; any other text, such as
        // "yes", gives false rather than the fallback.
        return Boolean.parseBoolean(value.trim());
    }
}
