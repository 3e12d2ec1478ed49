/*
 * Packs the whole co-op state one client needs into a single server-to-client payload: the link
 * flag, the driver, observer and camera target ids and names, the receiver's own role, the preset
 * and display settings, and the driver's current sprint, lock and item-use state. Enums with ids
 * travel as numbers and are rebuilt through each type's byId, while the hand travels as an enum
 * constant. unlinked supplies the default state.
 */
package dev.fennedex.fennedex.network;

import dev.fennedex.fennedex.config.HardcoreVision;
import dev.fennedex.fennedex.config.PingSound;
import dev.fennedex.fennedex.config.PingTextSize;
import dev.fennedex.fennedex.role.CoopRole;
import dev.fennedex.fennedex.role.RolePreset;

import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RoleStatePacket(
	boolean linked,
	UUID driverId,
	UUID observerId,
	UUID cameraTargetId,
	String driverName,
	String observerName,
	CoopRole localRole,
	RolePreset preset,
	boolean driverBodyUse,
	boolean observerBodyUse,
	boolean reducedDriverCues,
	HardcoreVision hardcoreVision,
	PingTextSize pingTextSize,
	PingSound pingSound,
	boolean driverSprinting,
	boolean driverMovementLocked,
	boolean driverUsingItem,
	class_1268 driverUseHand
) implements class_8710 {
	public static final class_8710.class_9154<RoleStatePacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("fennedex", "role_state"));
	public static final class_9139<class_9129, RoleStatePacket> CODEC = class_9139.method_56437(
		(buf, payload) -> {
			buf.method_52964(payload.linked);
			buf.method_10797(payload.driverId);
			buf.method_10797(payload.observerId);
			buf.method_10797(payload.cameraTargetId);
			// Both names are written and read with a cap of 64, which must match on the two sides.
			buf.method_10788(payload.driverName, 64);
			buf.method_10788(payload.observerName, 64);
			buf.method_10804(payload.localRole.id());
			buf.method_10804(payload.preset.id());
			buf.method_52964(payload.driverBodyUse);
			buf.method_52964(payload.observerBodyUse);
			buf.method_52964(payload.reducedDriverCues);
			buf.method_10804(payload.hardcoreVision.id());
			buf.method_10804(payload.pingTextSize.id());
			buf.method_10804(payload.pingSound.id());
			buf.method_52964(payload.driverSprinting);
			buf.method_52964(payload.driverMovementLocked);
			buf.method_52964(payload.driverUsingItem);
			buf.method_10817(payload.driverUseHand);
		},
		buf -> new RoleStatePacket(
			buf.readBoolean(),
			buf.method_10790(),
			buf.method_10790(),
			buf.method_10790(),
			buf.method_10800(64),
			buf.method_10800(64),
			CoopRole.byId(buf.method_10816()),
			RolePreset.byId(buf.method_10816()),
			buf.readBoolean(),
			buf.readBoolean(),
			buf.readBoolean(),
			HardcoreVision.byId(buf.method_10816()),
			PingTextSize.byId(buf.method_10816()),
			PingSound.byId(buf.method_10816()),
			buf.readBoolean(),
			buf.readBoolean(),
			buf.readBoolean(),
			buf.method_10818(class_1268.class)
		)
	);

	/**
	 * Builds the state for a player with no link: linked false, one UUID made from two zero longs
	 * for all three ids, empty names, role NONE, preset CLASSIC, observerBodyUse true and the
	 * other flags false.
	 */
	public static RoleStatePacket unlinked() {
		UUID nil = new UUID(0L, 0L);
		return new RoleStatePacket(false, nil, nil, nil, "", "", CoopRole.NONE, RolePreset.CLASSIC, false, true, false, HardcoreVision.BRUTAL, PingTextSize.MEDIUM, PingSound.SUBTLE, false, false, false, class_1268.field_5808);
	}

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
