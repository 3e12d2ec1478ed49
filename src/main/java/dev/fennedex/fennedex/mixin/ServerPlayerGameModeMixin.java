/*
 * Hooks two methods of class_3225 to send block-destruction stages for field_14008 through
 * CoopLinkManager. One hook converts each computed progress value into a stage; the other sends -1
 * after two specific actions end.
 */
package dev.fennedex.fennedex.mixin;

import dev.fennedex.fennedex.server.CoopLinkManager;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2846;
import net.minecraft.class_3222;
import net.minecraft.class_3225;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mirrors block-breaking progress to the linked players so they can see the
 * destruction animation.
 */
@Mixin(class_3225.class)
public abstract class ServerPlayerGameModeMixin {
	@Shadow protected class_3222 field_14008;

	/**
	 * This runs at RETURN so the value read is the one vanilla computed; the return value itself
	 * is left unchanged.
	 */
	@Inject(method = "method_21716", at = @At("RETURN"))
	private void fennedex$mirrorDestroyProgress(class_2680 state, class_2338 pos, int ticksMined, CallbackInfoReturnable<Float> cir) {
		float progress = cir.getReturnValue();
		// Maps progress to a stage from 0 to 9, or to -1 once it is complete. For example, 0.37
		// gives 3, 0.95 gives 9 through the cap, and 1.0 or more gives -1.
		int stage = progress >= 1.0f ? -1 : Math.min(9, (int)(progress * 10.0f));
		CoopLinkManager.sendBlockDestructionToLinkedPlayers(this.field_14008, pos, stage);
	}

	@Inject(method = "method_14263", at = @At("TAIL"))
	private void fennedex$clearDestroyProgress(class_2338 pos, class_2846.class_2847 action, class_2350 direction, int maxBuildHeight, int sequence, CallbackInfo ci) {
		// For these two action constants, -1 is sent, which is the same value sent for finished
		// progress.
		if (action == class_2846.class_2847.field_12973 || action == class_2846.class_2847.field_12971) {
			CoopLinkManager.sendBlockDestructionToLinkedPlayers(this.field_14008, pos, -1);
		}
	}
}
