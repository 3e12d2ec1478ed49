/*
 * Asks the server to swap the sender's roles; with no fields every instance is equal, so one
 * shared INSTANCE serves.
 */
package dev.fennedex.fennedex.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RoleSwapPacket() implements class_8710 {
	public static final RoleSwapPacket INSTANCE = new RoleSwapPacket();
	public static final class_8710.class_9154<RoleSwapPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("fennedex", "role_swap"));
	/**
	 * INSTANCE is declared above because static fields initialize in textual order; otherwise the
	 * codec would receive null.
	 */
	public static final class_9139<class_9129, RoleSwapPacket> CODEC = class_9139.method_56431(INSTANCE);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
