/*
 * After vanilla method_3129 fills in class_743's input, clears that input when the local player is
 * an observer or the driver's movement is locked.
 */
package dev.fennedex.fennedex.mixin.client;

import dev.fennedex.fennedex.client.CoopClientState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10185;
import net.minecraft.class_241;
import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_743.class)
public abstract class ClientInputMixin {
	/**
	 * TAIL is needed so these values replace what vanilla just wrote rather than being overwritten
	 * by it.
	 */
	@Inject(method = "method_3129", at = @At("TAIL"))
	private void fennedex$cancelObserverMovement(CallbackInfo ci) {
		if (CoopClientState.isObserver() || CoopClientState.isDriverMovementLocked()) {
			class_744 input = (class_744)(Object)this;
			// field_54155 is set to class_10185.field_54098 and the move vector is zeroed through
			// ClientInputAccessor, so both parts of the input are overwritten together.
			input.field_54155 = class_10185.field_54098;
			((ClientInputAccessor)input).fennedex$setMoveVector(new class_241(0.0f, 0.0f));
		}
	}
}
