// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the local player, moved by its input.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_742 {
	public final class_744 input;

	public class_746(class_638 world, UUID uuid, String name, class_744 input) {
		super(world, uuid, name);
		this.input = input;
	}

	@Override
	public void method_7353(class_2561 message, boolean overlay) {
		lanhost.Wire.message(name, message.getString(), overlay);
	}

	public void changeLookDirection(double yawDelta, double pitchDelta) {
		method_36456(yaw + (float) yawDelta);
		method_36457(pitch + (float) pitchDelta);
	}

	// Walks along the movement input: 0.1 a tick, 0.13 when sprinting forward, 15% slower for each level of slowness.
	public void tickMovement() {
		input.method_3129();
		class_241 movement = input.movement();
		method_5728(input.field_54155.sprint() && movement.y > 0);
		double speed = sprinting ? 0.13 : 0.1;
		class_1293 slowness = effects.get(class_1294.field_5909);
		if (slowness != null) speed *= Math.max(0.0, 1.0 - 0.15 * (slowness.method_5578() + 1));
		double yawRad = Math.toRadians(yaw);
		double vx = (movement.x * Math.cos(yawRad) - movement.y * Math.sin(yawRad)) * speed;
		double vz = (movement.y * Math.cos(yawRad) + movement.x * Math.sin(yawRad)) * speed;
		velocity = new class_243(vx, 0.0, vz);
		setPos(x + vx, y, z + vz);
		onGround = !world.method_8320(class_2338.method_49638(new class_243(x, y - 0.01, z))).method_26215();
	}

	// The crosshair target: the nearer of the block and the entity the camera entity looks at.
	public class_239 method_76762(float tickProgress, class_1297 cameraEntity) {
		double blockRange = method_55754(), entityRange = method_55755();
		class_239 blockHit = cameraEntity.method_5745(blockRange, tickProgress, false);
		class_243 eye = cameraEntity.method_5836(tickProgress);
		class_243 look = cameraEntity.method_5828(tickProgress);
		double bestDistance = blockHit.method_17783() == class_239.class_240.field_1333 ? entityRange * entityRange : blockHit.method_17784().method_1025(eye);
		class_3966 entityHit = class_1675.method_18075(cameraEntity, eye, eye.method_1019(look.method_1021(entityRange)),
				cameraEntity.method_5829().method_18804(look.method_1021(entityRange)).method_1014(1.0), class_1301.field_52443, bestDistance);
		return entityHit != null ? entityHit : blockHit;
	}
}
