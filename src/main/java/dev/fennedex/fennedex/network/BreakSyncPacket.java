/*
 * Sends a block position and a flag for whether a break delay applies; CoopNetworking registers it
 * as a server-to-client payload.
 */
package dev.fennedex.fennedex.network;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BreakSyncPacket(class_2338 pos, boolean applyBreakDelay) implements class_8710 {
	public static final class_8710.class_9154<BreakSyncPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("fennedex", "break_sync"));
	public static final class_9139<class_9129, BreakSyncPacket> CODEC = class_9139.method_56437(
		(buf, payload) -> {
			buf.method_10807(payload.pos);
			buf.method_52964(payload.applyBreakDelay);
		},
		buf -> new BreakSyncPacket(buf.method_10811(), buf.readBoolean())
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
