/*
 * Sends a single hand value from server to client; the codec writes it as an enum constant and
 * reads it back against the same enum class.
 */
package dev.fennedex.fennedex.network;

import net.minecraft.class_1268;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record HandAnimationPacket(class_1268 hand) implements class_8710 {
	public static final class_8710.class_9154<HandAnimationPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("fennedex", "hand_animation"));
	public static final class_9139<class_9129, HandAnimationPacket> CODEC = class_9139.method_56437(
		(buf, payload) -> buf.method_10817(payload.hand),
		buf -> new HandAnimationPacket(buf.method_10818(class_1268.class))
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
