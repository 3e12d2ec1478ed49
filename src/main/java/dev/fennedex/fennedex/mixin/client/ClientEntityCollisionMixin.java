/*
 * Client-side twin of the server collision hooks on class_1297, answering from CoopClientState
 * instead of CoopLinkManager. Pushing and both collision queries ask shouldIgnoreCollision about
 * the pair. Pushability asks entityIsLinkedObserver about this entity, and pickability and
 * attackability share shouldIgnorePick. Each hook runs at HEAD and leaves vanilla alone when its
 * check is false.
 */
package dev.fennedex.fennedex.mixin.client;

import dev.fennedex.fennedex.client.CoopClientState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public abstract class ClientEntityCollisionMixin {
	@Inject(method = "method_5697", at = @At("HEAD"), cancellable = true)
	private void fennedex$skipLinkedClientPush(class_1297 other, CallbackInfo ci) {
		// Cancelling skips the vanilla push entirely for this call.
		if (CoopClientState.shouldIgnoreCollision((class_1297)(Object)this, other)) ci.cancel();
	}

	@Inject(method = "method_5810", at = @At("HEAD"), cancellable = true)
	private void fennedex$observerClientIsNotPushable(CallbackInfoReturnable<Boolean> cir) {
		if (CoopClientState.entityIsLinkedObserver((class_1297)(Object)this)) cir.setReturnValue(false);
	}

	@Inject(method = "method_30949", at = @At("HEAD"), cancellable = true)
	private void fennedex$skipLinkedClientCollision(class_1297 other, CallbackInfoReturnable<Boolean> cir) {
		// method_30949 and method_30948 use the same pair predicate, so the two collision queries
		// agree for any pair.
		if (CoopClientState.shouldIgnoreCollision((class_1297)(Object)this, other)) cir.setReturnValue(false);
	}

	@Inject(method = "method_30948", at = @At("HEAD"), cancellable = true)
	private void fennedex$skipLinkedClientCollisionSurface(class_1297 other, CallbackInfoReturnable<Boolean> cir) {
		if (CoopClientState.shouldIgnoreCollision((class_1297)(Object)this, other)) cir.setReturnValue(false);
	}

	@Inject(method = "method_5863", at = @At("HEAD"), cancellable = true)
	private void fennedex$observerClientIsNotPickable(CallbackInfoReturnable<Boolean> cir) {
		// Pickability and attackability share one predicate, so an entity that cannot be picked
		// here also cannot be attacked.
		if (CoopClientState.shouldIgnorePick((class_1297)(Object)this)) cir.setReturnValue(false);
	}

	@Inject(method = "method_5732", at = @At("HEAD"), cancellable = true)
	private void fennedex$observerClientIsNotAttackable(CallbackInfoReturnable<Boolean> cir) {
		if (CoopClientState.shouldIgnorePick((class_1297)(Object)this)) cir.setReturnValue(false);
	}
}
