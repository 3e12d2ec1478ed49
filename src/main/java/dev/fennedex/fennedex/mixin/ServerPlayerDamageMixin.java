/*
 * Lets CoopLinkManager take over damage dealt to a class_3222 before vanilla handles it.
 */
package dev.fennedex.fennedex.mixin;

import dev.fennedex.fennedex.server.CoopLinkManager;

import net.minecraft.class_1282;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3222.class)
public abstract class ServerPlayerDamageMixin {
	@Inject(method = "method_64397", at = @At("HEAD"), cancellable = true)
	private void fennedex$routeObserverDamage(class_3218 level, class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
		// The Boolean has three states: null means the manager did not handle the damage and
		// vanilla runs; true or false becomes the method's return value and vanilla is skipped.
		Boolean handled = CoopLinkManager.routeDamageToSharedBody((class_3222)(Object)this, level, source, amount);
		if (handled != null) cir.setReturnValue(handled);
	}
}
