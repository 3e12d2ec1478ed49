/*
 * Client entry point that registers networking, then keybinds, then the HUD overlay, once at
 * client start.
 */
package dev.fennedex.fennedex.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class FenneDexClient implements ClientModInitializer {
  @Override
  public void onInitializeClient() {
    CoopClientNetworking.register();
    CoopKeybinds.register();
    CoopHudOverlay.register();
  }
}
