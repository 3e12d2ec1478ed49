// Stand-in for Minecraft's Entity (intermediary class_1297): position, rotation, motion flags and the hooks Dual Drive's mixins target.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
	private static int nextId;
	private int id = ++nextId;
	protected final UUID uuid;
	protected final String name;
	protected class_1937 world;
	protected double x, y, z;
	protected float yaw, pitch;
	public float field_5982, field_6004;
	protected class_243 velocity = class_243.field_1353;
	protected boolean onGround, sprinting, invulnerable, removed;
	public boolean field_5960;
	public double field_6017;
	protected int air = 300, fireTicks;
	public boolean teleported;

	protected class_1297(class_1937 world, UUID uuid, String name) {
		this.world = world;
		this.uuid = uuid;
		this.name = name;
	}

	public int method_5628() {
		return id;
	}

	public void method_5838(int id) {
		this.id = id;
	}

	public UUID method_5667() {
		return uuid;
	}

	public class_2561 method_5477() {
		return class_2561.method_43470(name);
	}

	public class_1937 method_73183() {
		return world;
	}

	public void setWorld(class_1937 world) {
		this.world = world;
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void method_5859(double x, double y, double z) {
		setPos(x, y, z);
		teleported = true;
	}

	public float method_36454() {
		return yaw;
	}

	public float method_36455() {
		return pitch;
	}

	public void method_36456(float yaw) {
		this.yaw = yaw;
	}

	public void method_36457(float pitch) {
		this.pitch = Math.max(-90.0F, Math.min(90.0F, pitch));
	}

	public void method_5847(float headYaw) {
	}

	public void method_5636(float bodyYaw) {
	}

	public class_243 method_18798() {
		return velocity;
	}

	public void method_18799(class_243 velocity) {
		this.velocity = velocity;
	}

	public boolean method_24828() {
		return onGround;
	}

	public void method_24830(boolean onGround) {
		this.onGround = onGround;
	}

	public boolean method_5624() {
		return sprinting;
	}

	public void method_5728(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public boolean method_5655() {
		return invulnerable;
	}

	public void method_5684(boolean invulnerable) {
		this.invulnerable = invulnerable;
	}

	public int method_5669() {
		return air;
	}

	public void method_5855(int air) {
		this.air = air;
	}

	public int method_20802() {
		return fireTicks;
	}

	public void method_20803(int fireTicks) {
		this.fireTicks = fireTicks;
	}

	public class_1297 method_5854() {
		return null;
	}

	public void method_5644(class_1297 passenger) {
	}

	public boolean method_5805() {
		return !removed;
	}

	public boolean method_31481() {
		return removed;
	}

	public void remove() {
		removed = true;
	}

	public boolean method_7325() {
		return false;
	}

	public float eyeHeight() {
		return 1.62F;
	}

	public class_238 method_5829() {
		// The box is a fixed 0.6 wide and 1.8 tall for every entity; Minecraft sizes it from the
		// entity's dimensions.
		return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
	}

	public float method_5871() {
		return 0.0F;
	}

	public class_243 method_33571() {
		// Eye height is a fixed 1.62 unless eyeHeight is overridden; Minecraft takes it from the
		// entity's type and pose.
		return new class_243(x, y + eyeHeight(), z);
	}

	/**
	 * tickProgress is ignored and the current position is used; Minecraft interpolates from the
	 * previous tick.
	 */
	public class_243 method_5836(float tickProgress) {
		return method_33571();
	}

	public class_243 method_5720() {
		return method_5828(1.0F);
	}

	public class_243 method_5828(float tickProgress) {
		return lookVector(yaw, pitch);
	}

	// The unit vector a yaw and pitch (degrees) look along.
	public static class_243 lookVector(float yaw, float pitch) {
		double pitchRad = Math.toRadians(pitch), yawRad = Math.toRadians(-yaw);
		return new class_243(Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
	}

	public class_239 method_5745(double maxDistance, float tickProgress, boolean includeFluids) {
		class_243 eye = method_5836(tickProgress);
		class_243 end = eye.method_1019(method_5828(tickProgress).method_1021(maxDistance));
		// includeFluids is ignored and the same fluid mode is always passed; Minecraft picks the
		// fluid handling from it.
		return world.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17559, class_3959.class_242.field_1348, this));
	}

	public boolean method_5732() {
		return true;
	}

	public boolean method_5863() {
		return !removed;
	}

	public boolean method_5810() {
		return method_5805() && !method_7325();
	}

	public boolean method_30948(class_1297 other) {
		return !field_5960;
	}

	public boolean method_30949(class_1297 other) {
		return other.method_30948(this);
	}

	// Pushes two overlapping entities apart, as cramming does.
	public void method_5697(class_1297 other) {
		// Minecraft's vehicle and passenger checks are absent: both entities are pushed unless
		// either has field_5960 set.
		if (field_5960 || other.field_5960) return;
		double dx = other.x - x, dz = other.z - z;
		double distance = Math.max(Math.abs(dx), Math.abs(dz));
		if (distance < 0.01) return;
		distance = Math.sqrt(distance);
		double factor = Math.min(1.0, 1.0 / distance) * 0.05 / distance;
		velocity = velocity.method_1019(new class_243(-dx * factor, 0.0, -dz * factor));
		other.velocity = other.velocity.method_1019(new class_243(dx * factor, 0.0, dz * factor));
	}

	public boolean method_5698(class_1297 attacker) {
		return false;
	}

	public class_1269 method_5664(class_1657 player, class_243 hitPos, class_1268 hand) {
		return class_1269.field_5811;
	}

	public boolean method_64397(class_3218 world, class_1282 source, float amount) {
		return false;
	}

	public void method_5768(class_3218 world) {
		remove();
	}
}
