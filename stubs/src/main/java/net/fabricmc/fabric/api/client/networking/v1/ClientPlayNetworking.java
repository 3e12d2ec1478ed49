// Stand-in for Fabric API's ClientPlayNetworking: payloads to the server, and receivers for the server's payloads.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
	private static final Map<String, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {
	}

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(id.id().toString(), handler) == null;
	}

	public static boolean canSend(class_8710.class_9154<?> id) {
		if (class_310.method_1551().field_1724 == null) throw new IllegalStateException("Cannot send packets when not in game");
		// Only the local client-to-server registry is checked; Fabric answers from the channels
		// the connected server said it can receive.
		return PayloadTypeRegistry.playC2S().has(id);
	}

	public static void send(class_8710 payload) {
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null) throw new IllegalStateException("Cannot send packets when not in game");
		lanhost.Wire.sendToServer(client.field_1724.method_5477().getString(), payload.method_56479().id().toString(), PayloadTypeRegistry.playC2S().encode(payload));
	}

	@SuppressWarnings("unchecked")
	public static void receive(class_310 client, String id, byte[] bytes) {
		PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(id);
		if (handler != null) handler.receive(PayloadTypeRegistry.playS2C().decode(id, bytes), new Context(client));
	}

	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public record Context(class_310 client) {
	}
}
