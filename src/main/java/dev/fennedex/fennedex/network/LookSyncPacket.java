/*
 * Sends a yaw and pitch pair from server to client.
 */
package dev.fennedex.fennedex.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record LookSyncPacket(float yaw, float pitch) implements class_8710 {
	public static final class_8710.class_9154<LookSyncPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("fennedex", "look_sync"));
	public static final class_9139<class_9129, LookSyncPacket> CODEC = class_9139.method_56437(
		(buf, payload) -> {
			buf.method_52941(payload.yaw);
			buf.method_52941(payload.pitch);
		},
		buf -> new LookSyncPacket(buf.readFloat(), buf.readFloat())
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
