/*
 * Carries one input event from client to server as a kind, a slot, a pressed flag and a sequence
 * number, and CoopNetworking hands each received one to CoopLinkManager.handleAction.
 */
package dev.fennedex.fennedex.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ActionTriggerPacket(Kind kind, int slot, boolean pressed, long sequence) implements class_8710 {
	public static final class_8710.class_9154<ActionTriggerPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("fennedex", "action_trigger"));
	public static final class_9139<class_9129, ActionTriggerPacket> CODEC = class_9139.method_56437(
		(buf, payload) -> {
			buf.method_10804(payload.kind.id());
			buf.method_10804(payload.slot);
			buf.method_52964(payload.pressed);
			buf.method_10791(payload.sequence);
		},
		buf -> new ActionTriggerPacket(Kind.byId(buf.method_10816()), buf.method_10816(), buf.readBoolean(), buf.method_10792())
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	public enum Kind {
		LEFT_CLICK(0),
		LEFT_RELEASE(1),
		LEFT_HOLD(2),
		RIGHT_CLICK(3),
		SCROLL_SLOT(4),
		DRIVER_USE_PRESS(5),
		DRIVER_USE_RELEASE(6),
		PING_DRIVER(7);

		private final int id;

		Kind(int id) {
			this.id = id;
		}

		public int id() {
			return this.id;
		}

		/**
		 * Matches on the stored id, not the ordinal; an unknown id such as 9 falls back to
		 * LEFT_CLICK instead of failing.
		 */
		public static Kind byId(int id) {
			for (Kind kind : values()) {
				if (kind.id == id) {
					return kind;
				}
			}
			return LEFT_CLICK;
		}
	}
}
