/*
 * Makes two client-side changes to class_757. The entity used inside method_3190 can be swapped
 * for a shared body, and the value returned by method_3196 is raised while a linked driver
 * sprints.
 */
package dev.fennedex.fennedex.mixin.client;

import dev.fennedex.fennedex.client.CoopClientState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public abstract class GameRendererMixin {
	/**
	 * Picks from the shared body instead of the camera entity when CoopClientState
	 * resolves one; otherwise falls back to the vanilla camera entity.
	 */
	@Redirect(method = "method_3190", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1560()Lnet/minecraft/class_1297;"))
	private class_1297 fennedex$pickFromSharedBody(class_310 client) {
		// @Redirect replaces every call to class_310.method_1560 inside method_3190, so a null
		// from pickCameraTarget must fall back to that original call.
		class_1297 target = CoopClientState.pickCameraTarget(client);
		return target == null ? client.method_1560() : target;
	}

	@Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
	private void fennedex$sharedSprintFov(class_4184 camera, float tickProgress, boolean affectFov, CallbackInfoReturnable<Float> cir) {
		if (CoopClientState.isLinked() && CoopClientState.roleState().driverSprinting()) {
			// The factor is applied at RETURN to vanilla's result, so 70 becomes 72.8. Any linked
			// client gets this, since only isLinked and the shared driverSprinting flag are
			// checked.
			cir.setReturnValue(cir.getReturnValue() * 1.04f);
		}
	}
}
