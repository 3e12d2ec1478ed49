/*
 * Registers five key bindings under one controls category and polls them every client tick. One
 * binding asks the server for a role swap, and four send driver pings of different types through
 * CoopClientState. Client state is advanced at both the start and the end of each tick, and the
 * end-of-tick update runs before key presses are consumed. register must run before the tick
 * handlers fire, because the binding fields stay null until it does.
 */
package dev.fennedex.fennedex.client;

import dev.fennedex.fennedex.network.RoleSwapPacket;
import dev.fennedex.fennedex.role.PingType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class CoopKeybinds {
  private static final class_304.class_11900 CATEGORY =
      class_304.class_11900.method_74698(class_2960.method_60655("fennedex", "controls"));

  private static class_304 swapRoles;
  private static class_304 lookPing;
  private static class_304 runPing;
  private static class_304 stopPing;
  private static class_304 dangerPing;

  private CoopKeybinds() {}

  public static void register() {
    swapRoles = KeyBindingHelper.registerKeyBinding(new class_304(
        "key.fennedex.swap_roles",
        class_3675.class_307.field_1668,
        GLFW.GLFW_KEY_V,
        CATEGORY));
    lookPing = KeyBindingHelper.registerKeyBinding(new class_304(
        "key.fennedex.ping_look",
        class_3675.class_307.field_1668,
        GLFW.GLFW_KEY_G,
        CATEGORY));
    runPing = KeyBindingHelper.registerKeyBinding(new class_304(
        "key.fennedex.ping_run",
        class_3675.class_307.field_1668,
        GLFW.GLFW_KEY_R,
        CATEGORY));
    stopPing = KeyBindingHelper.registerKeyBinding(new class_304(
        "key.fennedex.ping_stop",
        class_3675.class_307.field_1668,
        GLFW.GLFW_KEY_X,
        CATEGORY));
    dangerPing = KeyBindingHelper.registerKeyBinding(new class_304(
        "key.fennedex.ping_danger",
        class_3675.class_307.field_1668,
        GLFW.GLFW_KEY_H,
        CATEGORY));

    // earlyTick runs at the start of every tick, before the end-of-tick tick and the key handling.
    ClientTickEvents.START_CLIENT_TICK.register(client -> CoopClientState.earlyTick());

    ClientTickEvents.END_CLIENT_TICK.register(client -> {
      CoopClientState.tick();

      // Each loop drains every press queued since the last tick, so several quick presses each
      // act. A swap press that canSend rejects is still consumed and dropped.
      while (swapRoles.method_1436()) {
        if (CoopClientState.canSend(RoleSwapPacket.TYPE)) {
          ClientPlayNetworking.send(RoleSwapPacket.INSTANCE);
        }
      }

      // The ping loops leave sending, and any gating, to CoopClientState.
      while (lookPing.method_1436()) {
        CoopClientState.sendDriverPing(PingType.LOOK);
      }

      while (runPing.method_1436()) {
        CoopClientState.sendDriverPing(PingType.RUN);
      }

      while (stopPing.method_1436()) {
        CoopClientState.sendDriverPing(PingType.STOP);
      }

      while (dangerPing.method_1436()) {
        CoopClientState.sendDriverPing(PingType.DANGER);
      }
    });
  }
}
