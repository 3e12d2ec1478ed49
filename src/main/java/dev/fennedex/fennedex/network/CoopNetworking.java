/*
 * Registers every fennedex payload type with its codec, three sent from client to server and six
 * from server to client, then installs server receivers for the three client-sent types.
 */
package dev.fennedex.fennedex.network;

import dev.fennedex.fennedex.server.CoopLinkManager;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public final class CoopNetworking {
	private CoopNetworking() {
	}

	/**
	 * Types are registered ahead of the receivers that name them.
	 */
	public static void register() {
		PayloadTypeRegistry.playC2S().register(LookDataPacket.TYPE, LookDataPacket.CODEC);
		PayloadTypeRegistry.playC2S().register(ActionTriggerPacket.TYPE, ActionTriggerPacket.CODEC);
		PayloadTypeRegistry.playC2S().register(RoleSwapPacket.TYPE, RoleSwapPacket.CODEC);
		PayloadTypeRegistry.playS2C().register(RoleStatePacket.TYPE, RoleStatePacket.CODEC);
		PayloadTypeRegistry.playS2C().register(DriverWarningPacket.TYPE, DriverWarningPacket.CODEC);
		PayloadTypeRegistry.playS2C().register(LookSyncPacket.TYPE, LookSyncPacket.CODEC);
		PayloadTypeRegistry.playS2C().register(BreakSyncPacket.TYPE, BreakSyncPacket.CODEC);
		PayloadTypeRegistry.playS2C().register(HandAnimationPacket.TYPE, HandAnimationPacket.CODEC);
		PayloadTypeRegistry.playS2C().register(BugReportPacket.TYPE, BugReportPacket.CODEC);

		// Each receiver hands its work to the server's execute instead of acting inline, then gets
		// the CoopLinkManager for that server and passes it the sending player.
		ServerPlayNetworking.registerGlobalReceiver(LookDataPacket.TYPE, (payload, context) -> context.server().execute(() ->
			CoopLinkManager.get(context.server()).handleLook(context.player(), payload)
		));
		ServerPlayNetworking.registerGlobalReceiver(ActionTriggerPacket.TYPE, (payload, context) -> context.server().execute(() ->
			CoopLinkManager.get(context.server()).handleAction(context.player(), payload)
		));
		// The swap packet carries no data, so only the sending player is passed on.
		ServerPlayNetworking.registerGlobalReceiver(RoleSwapPacket.TYPE, (payload, context) -> context.server().execute(() ->
			CoopLinkManager.get(context.server()).swapRoles(context.player())
		));
	}
}
