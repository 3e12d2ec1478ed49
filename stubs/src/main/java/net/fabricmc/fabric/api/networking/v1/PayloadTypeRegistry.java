// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each custom payload id, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Only the play registries exist here, and has, encode and decode are the host's own methods;
 * Fabric API also has configuration-phase registries.
 */
public final class PayloadTypeRegistry {
	private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry();
	private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry();
	private final Map<String, class_9139<? super class_9129, ? extends class_8710>> codecs = new HashMap<>();

	public static PayloadTypeRegistry playC2S() {
		return C2S;
	}

	public static PayloadTypeRegistry playS2C() {
		return S2C;
	}

	/**
	 * Returns nothing, where Fabric API returns the registered payload type; a duplicate id throws
	 * in both.
	 */
	public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
		if (codecs.putIfAbsent(id.id().toString(), codec) != null) throw new IllegalArgumentException("Payload " + id.id() + " is already registered");
	}

	public boolean has(class_8710.class_9154<?> id) {
		return codecs.containsKey(id.id().toString());
	}

	@SuppressWarnings("unchecked")
	public byte[] encode(class_8710 payload) {
		String id = payload.method_56479().id().toString();
		class_9139<? super class_9129, class_8710> codec = (class_9139<? super class_9129, class_8710>) codecs.get(id);
		if (codec == null) throw new IllegalArgumentException("Payload " + id + " is not registered");
		class_9129 buf = new class_9129();
		codec.encode(buf, payload);
		return buf.toByteArray();
	}

	public class_8710 decode(String id, byte[] bytes) {
		class_9139<? super class_9129, ? extends class_8710> codec = codecs.get(id);
		if (codec == null) throw new IllegalArgumentException("Payload " + id + " is not registered");
		return codec.decode(new class_9129(bytes));
	}
}
