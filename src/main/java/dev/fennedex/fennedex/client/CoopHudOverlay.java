/*
 * Draws the co-op HUD each frame once the client is linked: a hardcore vision mask, a red danger
 * border, the driver's ping text, and then a role status panel. Every layer reads its values from
 * CoopClientState, so this class keeps no state of its own. The panel fades with hudAlpha, while
 * the other layers use their own alphas. Layers are drawn in call order, so later ones sit on top
 * of the mask. With reduced driver cues on, the panel shrinks to two lines, the mask is drawn, and
 * pings appear as a colored caption instead of a direction marker.
 */
package dev.fennedex.fennedex.client;

import dev.fennedex.fennedex.config.HardcoreVision;
import dev.fennedex.fennedex.network.RoleStatePacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public final class CoopHudOverlay {
  private CoopHudOverlay() {}

  public static void register() {
    // Added last, so this element draws after, and on top of, the elements already registered.
    HudElementRegistry.addLast(class_2960.method_60655("fennedex", "role_status"), CoopHudOverlay::render);
  }

  private static void render(class_332 graphics, class_9779 tickCounter) {
    // When not linked, nothing is drawn, not even the mask or the ping.
    if (!CoopClientState.isLinked()) {
      return;
    }

    class_310 client = class_310.method_1551();
    class_327 font = client.field_1772;
    // These three layers run before the alpha check, so they still show after the panel has faded
    // out.
    renderHardcoreDriverOverlay(graphics);
    renderDangerHeartbeat(graphics);
    renderDriverPing(graphics, client, font);

    float hudAlpha = CoopClientState.hudAlpha();
    if (hudAlpha <= 0.0f) {
      return;
    }

    RoleStatePacket state = CoopClientState.roleState();
    // Example: a hudAlpha of 0.5 gives a text alpha of 127 and a background alpha of 75. Clamping
    // stops values above 1 from spilling into the color bits.
    int alpha = Math.max(0, Math.min(255, (int) (hudAlpha * 255.0f)));
    int backgroundAlpha = Math.max(0, Math.min(255, (int) (hudAlpha * 150.0f)));
    // The left stripe marks the local role: blue for the driver and red for the observer, matching
    // the name lines below.
    int localColor = CoopClientState.isDriver() ? 0x4DA3FF : 0xFF5A67;
    int driverColor = withAlpha(0x4DA3FF, alpha);
    int observerColor = withAlpha(0xFF5A67, alpha);
    int x = 8;
    int y = 8;
    int width = 208;
    // A height of 32 fits the title and preset lines, and 54 adds the driver and observer lines.
    int height = CoopClientState.reducedDriverCues() ? 32 : 54;

    // Shifting alone gives a black fill with only the alpha set.
    graphics.method_25294(x, y, x + width, y + height, backgroundAlpha << 24);
    graphics.method_25294(x, y, x + 3, y + height, withAlpha(localColor, alpha));
    graphics.method_51433(font, "Dual Drive", x + 8, y + 5, withAlpha(0xFFFFFF, alpha), false);
    graphics.method_51433(font, "Preset: " + state.preset().displayName(), x + 8, y + 18,
        withAlpha(0xD7E7FF, alpha), false);
    if (!CoopClientState.reducedDriverCues()) {
      graphics.method_51433(font, "Driver: " + state.driverName(), x + 8, y + 31, driverColor, false);
      graphics.method_51433(font, "Observer: " + state.observerName(), x + 8, y + 43, observerColor, false);
    }
  }

  /**
   * Covers the screen except for a central slit. A base tint goes over everything, a band tint
   * goes around the slit, a darker black frame runs from 18 pixels beyond the slit out to the
   * edges, and a 1-pixel outline surrounds the slit. Example: a width of 320 with a divisor of 10
   * gives 32, which is raised to the 42-pixel minimum.
   */
  private static void renderHardcoreDriverOverlay(class_332 graphics) {
    if (!CoopClientState.reducedDriverCues()) {
      return;
    }

    int width = graphics.method_51421();
    int height = graphics.method_51443();
    HardcoreVision vision = CoopClientState.roleState().hardcoreVision();
    int centerX = width / 2;
    int centerY = height / 2;
    int slitWidth = Math.max(42, width / vision.slitWidthDivisor());
    int slitHeight = Math.max(26, height / vision.slitHeightDivisor());
    int left = centerX - (slitWidth / 2);
    int right = centerX + (slitWidth / 2);
    int top = centerY - (slitHeight / 2);
    int bottom = centerY + (slitHeight / 2);

    int base = vision.baseOverlayColor();
    int band = vision.bandOverlayColor();

    graphics.method_25294(0, 0, width, height, base);
    graphics.method_25294(0, 0, width, top, band);
    graphics.method_25294(0, bottom, width, height, band);
    graphics.method_25294(0, top, left, bottom, band);
    graphics.method_25294(right, top, width, bottom, band);

    // Max and min keep these rectangles on screen when the slit comes within 18 pixels of an edge.
    graphics.method_25294(0, 0, width, Math.max(0, top - 18), 0xE8000000);
    graphics.method_25294(0, Math.min(height, bottom + 18), width, height, 0xE8000000);
    graphics.method_25294(0, 0, Math.max(0, left - 18), height, 0xE8000000);
    graphics.method_25294(Math.min(width, right + 18), 0, width, height, 0xE8000000);

    // The outline sits one pixel outside each slit edge, so it never covers the opening.
    graphics.method_25294(left - 1, top - 1, right + 1, top, 0x88000000);
    graphics.method_25294(left - 1, bottom, right + 1, bottom + 1, 0x88000000);
    graphics.method_25294(left - 1, top, left, bottom, 0x88000000);
    graphics.method_25294(right, top, right + 1, bottom, 0x88000000);
  }

  private static void renderDangerHeartbeat(class_332 graphics) {
    float alpha = CoopClientState.dangerHeartbeatAlpha();
    if (alpha <= 0.0f) {
      return;
    }

    // Capped at 120 of 255 so the red border stays partly see-through.
    int pulseAlpha = Math.max(0, Math.min(120, (int) (alpha * 120.0f)));
    int color = (pulseAlpha << 24) | 0xFF2020;
    int width = graphics.method_51421();
    int height = graphics.method_51443();
    // Example: 854x480 gives 24-pixel edges. When the short side is under 200, the 10-pixel
    // minimum applies.
    int edge = Math.max(10, Math.min(width, height) / 20);

    graphics.method_25294(0, 0, width, edge, color);
    graphics.method_25294(0, height - edge, width, height, color);
    // The side strips run from edge to height minus edge, so the corners are not painted twice.
    graphics.method_25294(0, edge, edge, height - edge, color);
    graphics.method_25294(width - edge, edge, width, height - edge, color);
  }

  private static void renderDriverPing(class_332 graphics, class_310 client, class_327 font) {
    // The player check is needed because the player's yaw is read below.
    if (!CoopClientState.hasDriverPing() || client.field_1724 == null) {
      return;
    }

    int alpha = Math.max(0, Math.min(255, (int) (CoopClientState.driverPingAlpha() * 255.0f)));
    // delta is the ping yaw minus the player's yaw, passed through the helper. Its sign picks the
    // side the marker points to.
    float delta = class_3532.method_15393(CoopClientState.driverPingYaw() - client.field_1724.method_36454());
    int centerX = graphics.method_51421() / 2;
    int centerY = graphics.method_51443() / 2;
    String pingText = CoopClientState.driverPingText();
    float textScale = CoopClientState.pingTextScale();

    if (CoopClientState.reducedDriverCues()) {
      int color = switch (CoopClientState.driverPingType()) {
        case RUN -> 0x4DA3FF;
        case DANGER -> 0xFF3030;
        case STOP -> 0xFFFFFF;
        case LOOK -> 0xFFE36E;
      };
      drawScaledCenteredString(graphics, font, pingText, centerX, centerY + 34, textScale,
          withAlpha(color, alpha), true);
      return;
    }

    int y = centerY - 44;
    // Each degree moves the text by 80/90 of a pixel. For example, a delta of 45 gives an offset
    // of 40. Anything past 90 degrees either way is clamped to 80.
    int offset = class_3532.method_15340((int) ((delta / 90.0f) * 80.0f), -80, 80);
    // Within 16 degrees the marker points up. Otherwise the arrow points toward the sign of delta.
    String marker = Math.abs(delta) < 16.0f ? "^" : delta > 0.0f ? ">" : "<";
    String text = marker + " " + pingText;
    drawScaledCenteredString(graphics, font, text, centerX + offset, y, textScale, withAlpha(0xFF5A67, alpha), true);
  }

  private static int withAlpha(int rgb, int alpha) {
    // Masking drops any alpha that rgb already carries, so only the given alpha is used.
    return (alpha << 24) | (rgb & 0xFFFFFF);
  }

  private static void drawScaledCenteredString(class_332 graphics, class_327 font, String text, int centerX, int y,
      float scale, int color, boolean shadow) {
    graphics.method_51448().pushMatrix();
    graphics.method_51448().scale(scale, scale);
    // Coordinates are drawn under the scale, so centerX and y are divided by it, and half the text
    // width is then subtracted. Example: centerX 200, scale 2 and width 30 give x 85.
    int scaledX = Math.round((centerX / scale) - (font.method_1727(text) / 2.0f));
    int scaledY = Math.round(y / scale);
    graphics.method_51433(font, text, scaledX, scaledY, color, shadow);
    // Popping restores the matrix so that later drawing is not scaled.
    graphics.method_51448().popMatrix();
  }
}
