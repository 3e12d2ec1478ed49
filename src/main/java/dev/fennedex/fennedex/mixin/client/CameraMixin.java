/*
 * Client-side hook that runs after vanilla method_19321 has placed the camera. When
 * CoopClientState names a target, it moves and turns the camera onto that target.
 */
package dev.fennedex.fennedex.mixin.client;

import dev.fennedex.fennedex.client.CoopClientState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraMixin {
	/**
	 * These shadowed camera methods set the position, the rotation and a further offset.
	 */
	@Shadow protected abstract void method_19327(double x, double y, double z);
	@Shadow protected abstract void method_19325(float yaw, float pitch);
	@Shadow protected abstract void method_19324(float x, float y, float z);
	@Shadow protected abstract float method_19318(float partialTick);
	/**
	 * Moves the camera onto the target resolved by CoopClientState, keeping the
	 * local player's pitch. Without a resolved target the vanilla camera stays.
	 */
	@Inject(method = "method_19321", at = @At("TAIL"))
	private void fennedex$bindObserverCamera(class_1937 level, class_1297 entity, boolean detached, boolean mirrored, float partialTick, CallbackInfo ci) {
		// The client comes from the static method_1551 call, and the entity argument passed to the
		// hook is not used.
		class_310 client = class_310.method_1551();
		class_746 localPlayer = client.field_1724;
		class_1297 target = CoopClientState.cameraTarget(client);
		if (localPlayer == null || target == null) return;

		class_243 position = target.method_5836(partialTick);
		// When the target's method_5854 is null, the local player's yaw is used; otherwise the
		// target's own yaw is used.
		float yaw = target.method_5854() == null ? localPlayer.method_36454() : target.method_36454();
		float pitch = localPlayer.method_36455();
		// Both flags must hold for the view to flip: for example, yaw 30 and pitch 20 become 210
		// and -20.
		if (detached && mirrored) {
			yaw += 180.0f;
			pitch = -pitch;
		}
		// The position and rotation are set before the offset below is applied.
		this.method_19327(position.field_1352, position.field_1351, position.field_1350);
		this.method_19325(yaw, pitch);
		// Only detached views are moved, by the negated value that method_19318 returns for 4.0.
		if (detached) this.method_19324(-this.method_19318(4.0f), 0.0f, 0.0f);
	}
}
