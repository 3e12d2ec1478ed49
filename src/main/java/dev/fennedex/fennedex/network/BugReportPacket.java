/*
 * Carries one report string from server to client, as registered in CoopNetworking.
 */
package dev.fennedex.fennedex.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BugReportPacket(String report) implements class_8710 {
	public static final class_8710.class_9154<BugReportPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("fennedex", "bug_report"));
	/**
	 * Both the encoder and the decoder cap the string at 8192, so a change to the limit must be
	 * made on both sides together.
	 */
	public static final class_9139<class_9129, BugReportPacket> CODEC = class_9139.method_56437(
		(buf, payload) -> buf.method_10788(payload.report, 8192),
		buf -> new BugReportPacket(buf.method_10800(8192))
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
