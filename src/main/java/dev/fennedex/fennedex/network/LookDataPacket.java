/*
 * Sends the client's view angles, their deltas, and a warning flag with its own yaw to the server,
 * where CoopLinkManager.handleLook receives it.
 */
package dev.fennedex.fennedex.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record LookDataPacket(
	float yaw,
	float pitch,
	float deltaYaw,
	float deltaPitch,
	boolean warning,
	float warningYaw
) implements class_8710 {
	public static final class_8710.class_9154<LookDataPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("fennedex", "look_data"));
	public static final class_9139<class_9129, LookDataPacket> CODEC = class_9139.method_56437(
		(buf, payload) -> {
			buf.method_52941(payload.yaw);
			buf.method_52941(payload.pitch);
			buf.method_52941(payload.deltaYaw);
			buf.method_52941(payload.deltaPitch);
			buf.method_52964(payload.warning);
			buf.method_52941(payload.warningYaw);
		},
		buf -> new LookDataPacket(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.readFloat())
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
