/*
 * Server-side hooks on class_1297 that run at the head of six methods and either cancel them or
 * override their result, using CoopLinkManager as the only source of link state. Hooks that take a
 * second entity check whether the pair is linked and whether either side is an observer. Hooks on
 * a single entity only check this entity. When no check matches, the vanilla method runs
 * untouched.
 */
package dev.fennedex.fennedex.mixin;

import dev.fennedex.fennedex.server.CoopLinkManager;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Linked partners never push or collide with each other, and a linked observer
 * is neither pushable, collidable, pickable nor attackable.
 */
@Mixin(class_1297.class)
public abstract class EntityCollisionMixin {
	/**
	 * Cancelling at HEAD skips the whole vanilla method_5697 body, so this call moves neither
	 * entity.
	 */
	@Inject(method = "method_5697", at = @At("HEAD"), cancellable = true)
	private void fennedex$skipLinkedPartnerPush(class_1297 other, CallbackInfo ci) {
		// The double cast through Object is how a mixin reaches its target instance, because the
		// mixin class itself is never a class_1297 at compile time.
		class_1297 self = (class_1297)(Object)this;
		// Checking both observer flags makes the rule symmetric, so it does not matter which of
		// the two entities the call is made on.
		if (CoopLinkManager.areLinkedPartners(self, other)
			|| CoopLinkManager.isLinkedObserver(self)
			|| CoopLinkManager.isLinkedObserver(other)) {
			ci.cancel();
		}
	}

	@Inject(method = "method_5810", at = @At("HEAD"), cancellable = true)
	private void fennedex$observerIsNotPushable(CallbackInfoReturnable<Boolean> cir) {
		if (CoopLinkManager.isLinkedObserver((class_1297)(Object)this)) {
			// setReturnValue also cancels the method, so only observers have vanilla's answer
			// replaced by false.
			cir.setReturnValue(false);
		}
	}

	/**
	 * This uses the same three-way check as the push hook, and any match forces false before
	 * vanilla computes its own answer.
	 */
	@Inject(method = "method_30949", at = @At("HEAD"), cancellable = true)
	private void fennedex$skipObserverCollision(class_1297 other, CallbackInfoReturnable<Boolean> cir) {
		class_1297 self = (class_1297)(Object)this;
		if (CoopLinkManager.areLinkedPartners(self, other)
			|| CoopLinkManager.isLinkedObserver(self)
			|| CoopLinkManager.isLinkedObserver(other)) {
			cir.setReturnValue(false);
		}
	}

	/**
	 * The check is kept identical to the method_30949 hook so that both collision queries agree
	 * for any pair of entities.
	 */
	@Inject(method = "method_30948", at = @At("HEAD"), cancellable = true)
	private void fennedex$observerCannotBeCollidedWith(class_1297 other, CallbackInfoReturnable<Boolean> cir) {
		class_1297 self = (class_1297)(Object)this;
		if (CoopLinkManager.areLinkedPartners(self, other)
			|| CoopLinkManager.isLinkedObserver(self)
			|| CoopLinkManager.isLinkedObserver(other)) {
			cir.setReturnValue(false);
		}
	}

	@Inject(method = "method_5863", at = @At("HEAD"), cancellable = true)
	private void fennedex$observerIsNotPickable(CallbackInfoReturnable<Boolean> cir) {
		if (CoopLinkManager.isLinkedObserver((class_1297)(Object)this)) {
			// For non-observers nothing is set and vanilla's own answer stands.
			cir.setReturnValue(false);
		}
	}

	@Inject(method = "method_5732", at = @At("HEAD"), cancellable = true)
	private void fennedex$observerIsNotAttackable(CallbackInfoReturnable<Boolean> cir) {
		// This uses the same single-entity test as pickability, so an observer is refused here as
		// well.
		if (CoopLinkManager.isLinkedObserver((class_1297)(Object)this)) {
			cir.setReturnValue(false);
		}
	}
}
