/*
 * Routes each of six server-to-client payload types to its matching handler in CoopClientState.
 * Every receiver wraps its handler in the client's execute call instead of running it inline, so
 * game state is changed through the client's task queue. register has to run once during client
 * setup; packets of these types that arrive before that have no receiver here.
 */
package dev.fennedex.fennedex.client;

import dev.fennedex.fennedex.network.BreakSyncPacket;
import dev.fennedex.fennedex.network.BugReportPacket;
import dev.fennedex.fennedex.network.DriverWarningPacket;
import dev.fennedex.fennedex.network.HandAnimationPacket;
import dev.fennedex.fennedex.network.LookSyncPacket;
import dev.fennedex.fennedex.network.RoleStatePacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Marked client-only, so this class is not available on a dedicated server.
 */
@Environment(EnvType.CLIENT)
public final class CoopClientNetworking {
    /**
     * Static holder that is never instantiated.
     */
    private CoopClientNetworking() {
    }

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(RoleStatePacket.TYPE, (payload, context) ->
                context.client().execute(() -> CoopClientState.applyRoleState(payload)));
        ClientPlayNetworking.registerGlobalReceiver(LookSyncPacket.TYPE, (payload, context) ->
                context.client().execute(() -> CoopClientState.applyLookSync(payload)));
        ClientPlayNetworking.registerGlobalReceiver(BreakSyncPacket.TYPE, (payload, context) ->
                context.client().execute(() -> CoopClientState.applyBreakSync(payload)));
        // Only the hand field of the payload reaches the handler.
        ClientPlayNetworking.registerGlobalReceiver(HandAnimationPacket.TYPE, (payload, context) ->
                context.client().execute(() -> CoopClientState.playHandAnimation(payload.hand())));
        ClientPlayNetworking.registerGlobalReceiver(DriverWarningPacket.TYPE, (payload, context) ->
                context.client().execute(() -> CoopClientState.applyDriverWarning(payload)));
        ClientPlayNetworking.registerGlobalReceiver(BugReportPacket.TYPE, (payload, context) ->
                context.client().execute(() -> CoopClientState.copyBugReport(payload)));
    }
}
