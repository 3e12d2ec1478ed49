/*
 * Splits mouse control between linked players in class_312. The driver's look deltas are
 * discarded, while the observer's are captured and sent through CoopClientState. An observer's
 * scroll wheel becomes a slot index from 0 to 8, sent through sendScrollSlot.
 */
package dev.fennedex.fennedex.mixin.client;

import dev.fennedex.fennedex.client.CoopClientState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public abstract class MouseHandlerMixin {
	@Shadow private double field_1789;
	@Shadow private double field_1787;
	/**
	 * These are copies of field_1789 and field_1787 taken at HEAD, so the TAIL hook sends the
	 * values as they were before vanilla's body ran, whatever that body does to the fields.
	 */
	@Unique private double fennedex$capturedDeltaX;
	@Unique private double fennedex$capturedDeltaY;

	@Inject(method = "method_1606", at = @At("HEAD"), cancellable = true)
	private void fennedex$splitLookControls(double timeDelta, CallbackInfo ci) {
		this.fennedex$capturedDeltaX = this.field_1789;
		this.fennedex$capturedDeltaY = this.field_1787;
		// For the driver, the deltas are zeroed and the method is cancelled, so the TAIL hook
		// below never runs for that client.
		if (CoopClientState.isDriver()) {
			this.field_1789 = 0.0;
			this.field_1787 = 0.0;
			ci.cancel();
		}
	}

	@Inject(method = "method_1606", at = @At("TAIL"))
	private void fennedex$sendObserverLook(double timeDelta, CallbackInfo ci) {
		if (CoopClientState.isObserver()) {
			CoopClientState.sendLookFromObserver(this.fennedex$capturedDeltaX, this.fennedex$capturedDeltaY);
		}
	}

	@Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
	private void fennedex$redirectObserverScroll(long window, double scrollX, double scrollY, CallbackInfo ci) {
		if (!CoopClientState.isObserver()) return;
		class_310 client = class_310.method_1551();
		// While a screen is open (field_1755 set), vanilla keeps its scroll handling.
		if (client.field_1755 != null) return;
		class_746 player = client.field_1724;
		// With no player, or with no vertical scroll, the event is consumed and nothing is sent.
		if (player == null || scrollY == 0.0) {
			ci.cancel();
			return;
		}
		// A positive scrollY moves to the previous index and a negative one to the next.
		int direction = scrollY > 0.0 ? -1 : 1;
		int current = player.method_31548().method_67532();
		// floorMod wraps in both directions: slot 0 scrolled up gives 8, and slot 8 scrolled down
		// gives 0.
		int next = Math.floorMod(current + direction, 9);
		CoopClientState.sendScrollSlot(next);
		// The event is cancelled so vanilla's scroll handling does not also run.
		ci.cancel();
	}
}
