/*
 * Diverts four packet handlers of class_3244 when the connected player, field_14140, is a linked
 * observer, and hands the packet to CoopLinkManager instead of vanilla. Every hook first calls
 * class_2600.method_11073 with the packet, this listener and the player's method_51469 value. It
 * then routes the packet only if method_76685 returns true. For observers the packet is cancelled
 * either way, so vanilla never handles it. Non-observers return early and get normal vanilla
 * handling.
 */
package dev.fennedex.fennedex.mixin;

import dev.fennedex.fennedex.server.CoopLinkManager;

import net.minecraft.class_2600;
import net.minecraft.class_2792;
import net.minecraft.class_2824;
import net.minecraft.class_2846;
import net.minecraft.class_2885;
import net.minecraft.class_2886;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts the observer's player-action, item-use and interaction packets before vanilla processes them.
 */
@Mixin(class_3244.class)
public abstract class ServerGamePacketListenerImplMixin {
	@Shadow public class_3222 field_14140;
	@Shadow public abstract boolean method_76685();
	@Shadow public abstract void method_41255(int sequence);

	@Inject(method = "method_12066", at = @At("HEAD"), cancellable = true)
	private void fennedex$routeObserverPlayerAction(class_2846 packet, CallbackInfo ci) {
		if (!CoopLinkManager.isLinkedObserver(this.field_14140)) {
			return;
		}

		// This runs before the routing check, for every observer packet.
		class_2600.method_11073(packet, (class_2792)(Object)this, field_14140.method_51469());
		// When this is false the packet is dropped: nothing is routed, but the cancel below still
		// runs.
		if (this.method_76685()) {
			CoopLinkManager.handleObserverPlayerAction(this.field_14140, packet);
			// Here the manager handles the action before method_41255 receives the packet's
			// sequence; the two item-use hooks below do these steps in the opposite order.
			this.method_41255(packet.method_42079());
		}
		// The unconditional cancel keeps vanilla from processing an observer's packet even when it
		// was not routed.
		ci.cancel();
	}

	@Inject(method = "method_12046", at = @At("HEAD"), cancellable = true)
	private void fennedex$routeObserverUseItemOn(class_2885 packet, CallbackInfo ci) {
		if (!CoopLinkManager.isLinkedObserver(this.field_14140)) {
			return;
		}

		class_2600.method_11073(packet, (class_2792)(Object)this, field_14140.method_51469());
		if (this.method_76685()) {
			// The sequence goes to method_41255 before the manager acts on the packet.
			this.method_41255(packet.method_42080());
			CoopLinkManager.handleObserverUseItemOn(this.field_14140, packet);
		}
		ci.cancel();
	}

	@Inject(method = "method_12065", at = @At("HEAD"), cancellable = true)
	private void fennedex$routeObserverUseItem(class_2886 packet, CallbackInfo ci) {
		if (!CoopLinkManager.isLinkedObserver(this.field_14140)) {
			return;
		}

		class_2600.method_11073(packet, (class_2792)(Object)this, field_14140.method_51469());
		if (this.method_76685()) {
			this.method_41255(packet.method_42081());
			CoopLinkManager.handleObserverUseItem(this.field_14140, packet);
		}
		ci.cancel();
	}

	@Inject(method = "method_12062", at = @At("HEAD"), cancellable = true)
	private void fennedex$routeObserverInteract(class_2824 packet, CallbackInfo ci) {
		if (!CoopLinkManager.isLinkedObserver(this.field_14140)) {
			return;
		}

		class_2600.method_11073(packet, (class_2792)(Object)this, field_14140.method_51469());
		if (this.method_76685()) {
			// Unlike the other three hooks, this one passes no sequence to method_41255.
			CoopLinkManager.handleObserverInteract(this.field_14140, packet);
		}
		ci.cancel();
	}
}
