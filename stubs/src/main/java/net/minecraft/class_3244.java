// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244): a player's packets as the server handles them.
package net.minecraft;

import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public class class_3244 implements class_2792 {
	public class_3222 field_14140;
	private final MinecraftServer server;
	public Consumer<class_2596<?>> localClient;
	public boolean loaded = true;
	public int acknowledgedSequence = -1;

	public class_3244(MinecraftServer server, class_3222 player) {
		this.server = server;
		this.field_14140 = player;
	}

	public boolean method_76685() {
		return loaded;
	}

	public void method_41255(int sequence) {
		acknowledgedSequence = Math.max(acknowledgedSequence, sequence);
	}

	public void method_14364(class_2596<?> packet) {
		if (packet instanceof class_2735 slot) lanhost.Wire.selectedSlot(field_14140.name(), slot.slot());
		if (localClient != null) localClient.accept(packet);
	}

	public void method_12066(class_2846 packet) {
		class_3222 player = field_14140;
		switch (packet.method_12363()) {
			case field_12968, field_12973, field_12971 -> player.field_13974.method_14263(packet.method_12362(), packet.method_12363(),
					packet.method_12360(), player.method_51469().method_31600(), packet.method_42079());
			// Spectators may drop and swap items here; the game ignores these actions from
			// spectators.
			case field_12975 -> player.method_37413(false);
			case field_12970 -> player.method_37413(true);
			case field_12974 -> player.method_6075();
			case field_12969 -> {
				class_1799 offhand = player.method_5998(class_1268.field_5810);
				player.method_6122(class_1268.field_5810, player.method_5998(class_1268.field_5808));
				player.method_6122(class_1268.field_5808, offhand);
			}
			case field_63165 -> {
				class_12125 weapon = player.method_6047().method_58694(class_9334.field_63631);
				if (weapon != null) weapon.method_75242(player, class_1304.field_6173);
			}
		}
		method_41255(packet.method_42079());
	}

	public void method_12046(class_2885 packet) {
		class_3222 player = field_14140;
		class_1799 stack = player.method_5998(packet.method_12546());
		// Runs no reach check and sends no block updates back, unlike the game's handler.
		class_1269 result = player.field_13974.method_14262(player, player.method_51469(), stack, packet.method_12546(), packet.method_12543());
		if (result.method_23665()) player.method_23667(packet.method_12546(), true);
		method_41255(packet.method_42080());
	}

	public void method_12065(class_2886 packet) {
		class_3222 player = field_14140;
		player.method_36456(packet.method_60586());
		player.method_36457(packet.method_60587());
		class_1269 result = player.field_13974.method_14256(player, player.method_51469(), player.method_5998(packet.method_12551()), packet.method_12551());
		if (result.method_23665()) player.method_23667(packet.method_12551(), true);
		method_41255(packet.method_42081());
	}

	public void method_12062(class_2824 packet) {
		class_3222 player = field_14140;
		class_1297 target = packet.method_12248(player.method_51469());
		// An attack on oneself is just ignored here; the game disconnects the sender for it.
		if (target == null || target == player || !packet.method_76681(player, target.method_5829(), 1.0)) return;
		packet.method_34209(new class_2824.class_5908() {
			@Override
			public void method_34219(class_1268 hand) {
				player.method_7287(target, hand);
			}

			@Override
			public void method_34220(class_1268 hand, class_243 hitPos) {
				target.method_5664(player, hitPos, hand);
			}

			@Override
			public void method_34218() {
				player.method_7324(target);
				player.method_23667(class_1268.field_5808, true);
			}
		});
	}
}
