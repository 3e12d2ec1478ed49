// Stand-in for Fabric Loader's Mixin platform agent: tells Mixin the game is a CLIENT, so `client` mixins apply.
package lanhost;

import java.util.Collection;
import java.util.List;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentDefault;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;

public class HostPlatformAgent extends MixinPlatformAgentDefault implements IMixinPlatformServiceAgent {
    @Override public void init() {}
    @Override public String getSideName() { return MixinEnvironment.Side.CLIENT.name(); }
    @Override public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
}
