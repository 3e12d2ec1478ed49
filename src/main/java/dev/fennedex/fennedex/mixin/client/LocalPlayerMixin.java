package dev.fennedex.fennedex.mixin.client;

import dev.fennedex.fennedex.client.CoopClientState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_239;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets a linked observer raycast from the shared body; the vanilla raycast runs
 * when no shared hit result is available.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public abstract class LocalPlayerMixin {
	@Inject(method = "method_76762", at = @At("HEAD"), cancellable = true)
	private void fennedex$raycastFromSharedBody(float partialTick, class_1297 cameraEntity, CallbackInfoReturnable<class_239> cir) {
		class_239 shared = CoopClientState.observerRaycastHitResult((class_746)(Object)this, cameraEntity, partialTick);
		if (shared != null) cir.setReturnValue(shared);
	}
}
