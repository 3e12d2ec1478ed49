/*
 * Tells the client whether a driver warning is active, with its ping type, a yaw and a tick count,
 * and is registered as server-to-client.
 */
package dev.fennedex.fennedex.network;

import dev.fennedex.fennedex.role.PingType;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record DriverWarningPacket(boolean active, PingType pingType, float yaw, int ticks) implements class_8710 {
	public static final class_8710.class_9154<DriverWarningPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("fennedex", "driver_warning"));
	public static final class_9139<class_9129, DriverWarningPacket> CODEC = class_9139.method_56437(
		(buf, payload) -> {
			buf.method_52964(payload.active);
			// The ping type travels as its numeric id and is rebuilt with PingType.byId, so those
			// ids must stay the same on both ends.
			buf.method_10804(payload.pingType.id());
			buf.method_52941(payload.yaw);
			buf.method_10804(payload.ticks);
		},
		buf -> new DriverWarningPacket(buf.readBoolean(), PingType.byId(buf.method_10816()), buf.readFloat(), buf.method_10816())
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
