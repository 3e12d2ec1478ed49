// Stand-in for Fabric API's ServerPlayNetworking: payloads to a player's client, and receivers for the clients' payloads.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
	private static final Map<String, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ServerPlayNetworking() {
	}

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(id.id().toString(), handler) == null;
	}

	public static void send(class_3222 player, class_8710 payload) {
		lanhost.Wire.sendToClient(player.name(), payload.method_56479().id().toString(), PayloadTypeRegistry.playS2C().encode(payload));
	}

	/**
	 * receive is the host's own way in for client payloads; an id with no receiver is dropped
	 * silently.
	 */
	@SuppressWarnings("unchecked")
	public static void receive(MinecraftServer server, class_3222 player, String id, byte[] bytes) {
		PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(id);
		if (handler != null) handler.receive(PayloadTypeRegistry.playC2S().decode(id, bytes), new Context(server, player));
	}

	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	/**
	 * A record without Fabric API's responseSender().
	 */
	public record Context(MinecraftServer server, class_3222 player) {
	}
}
