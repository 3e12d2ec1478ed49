/*
 * Forces class_898's method_3950 to return false for any entity that CoopClientState says to hide
 * from the observer camera, without running vanilla's check.
 */
package dev.fennedex.fennedex.mixin.client;

import dev.fennedex.fennedex.client.CoopClientState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_4604;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_898.class)
public abstract class EntityRenderDispatcherMixin {
	@Inject(method = "method_3950", at = @At("HEAD"), cancellable = true)
	private <E extends class_1297> void fennedex$hideDriverForObserverCamera(E entity, class_4604 frustum, double camX, double camY, double camZ, CallbackInfoReturnable<Boolean> cir) {
		// When the predicate is false, vanilla decides as usual with the frustum and camera
		// position it was given.
		if (CoopClientState.shouldHideFromObserverCamera(entity)) cir.setReturnValue(false);
	}
}
