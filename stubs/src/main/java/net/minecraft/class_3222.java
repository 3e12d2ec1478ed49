// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a player on the integrated server.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
	public final MinecraftServer server;
	public final class_3225 field_13974;
	public final class_3244 field_13987;
	private final class_3442 statHandler = new class_3442();
	public final boolean operator;
	public int lastActionTime;

	public class_3222(MinecraftServer server, class_3218 world, String name, boolean operator) {
		super(world, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
		this.server = server;
		this.operator = operator;
		this.field_13974 = new class_3225(this);
		this.field_13987 = new class_3244(server, this);
	}

	public String name() {
		return name;
	}

	public class_3218 method_51469() {
		return (class_3218) world;
	}

	public class_3442 method_14248() {
		return statHandler;
	}

	public boolean method_7336(class_1934 gameMode) {
		return field_13974.method_30118(gameMode);
	}

	@Override
	public boolean method_7325() {
		return field_13974.method_14257() == class_1934.field_9219;
	}

	public void method_14234() {
		lastActionTime = server.method_3780();
	}

	public boolean method_73187() {
		return method_5805() && !method_31481();
	}

	@Override
	public void method_7353(class_2561 message, boolean overlay) {
		lanhost.Wire.message(name, message.getString(), overlay);
	}

	@Override
	public boolean method_64397(class_3218 world, class_1282 source, float amount) {
		return super.method_64397(world, source, amount);
	}

	// Drops one item, or the whole stack, from the selected slot.
	public boolean method_37413(boolean entireStack) {
		class_1799 stack = inventory.method_5438(inventory.method_67532());
		if (stack.method_7960()) return false;
		int dropped = entireStack ? stack.method_7947() : 1;
		// Only shrinks or empties the slot and spawns no item entity, unlike the game, which drops
		// the items into the world.
		inventory.method_5447(inventory.method_67532(), dropped >= stack.method_7947() ? class_1799.field_8037 : new class_1799(stack.method_7909(), stack.method_7947() - dropped));
		return true;
	}
}
