// Stand-in for Fabric Loader's Mixin bootstrap: starts sponge-mixin once per JVM and lends its transformer to the seat loaders.
package lanhost;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.MixinService;

public final class MixinHost {
    private static IMixinTransformer transformer;
    private static List<String> configs = List.of();

    private MixinHost() {}

    /** Boots Mixin, adds the configurations named under "mixins" in every fabric.mod.json, goes to the DEFAULT phase. Once per JVM. */
    public static synchronized void init() {
        if (transformer != null) return;
        if (!(MixinService.getGlobalPropertyService() instanceof HostGlobalPropertyService))
            throw new IllegalStateException("Mixin picked " + MixinService.getGlobalPropertyService().getClass().getName()
                    + ": the stand-ins jar must come before sponge-mixin on the class path");
        MixinBootstrap.init();
        IMixinService service = MixinService.getService();
        if (!(service instanceof HostMixinService host))
            throw new IllegalStateException("Mixin picked the service " + service.getName() + ", not the LAN host's");
        List<String> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(HostMixinService.LOADER.getResources("fabric.mod.json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                    if (!mod.has("mixins")) continue;
                    for (JsonElement e : mod.getAsJsonArray("mixins")) {
                        // Fabric also allows {"config": ..., "environment": "client"|"server"}; this host is a client.
                        String config = e.isJsonPrimitive() ? e.getAsString() : e.getAsJsonObject().get("config").getAsString();
                        if (e.isJsonObject() && e.getAsJsonObject().has("environment")
                                && e.getAsJsonObject().get("environment").getAsString().equals("server")) continue;
                        Mixins.addConfiguration(config);
                        found.add(config);
                    }
                }
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (Exception e) {
            throw new IllegalStateException("Mixin could not be started", e);
        }
        if (host.transformer() == null) throw new IllegalStateException("Mixin offered no transformer");
        configs = List.copyOf(found);
        transformer = host.transformer();
    }

    /** The Mixin configurations added by init(), in order. */
    public static synchronized List<String> configs() { return configs; }

    /** The class bytes with the mixins applied (bytes null: a class Mixin generates, or null if none). Starts Mixin if needed. */
    public static byte[] transform(String className, byte[] bytes) {
        IMixinTransformer t = transformer;
        if (t == null) { init(); t = transformer; }
        return t.transformClassBytes(className, className, bytes);
    }
}
