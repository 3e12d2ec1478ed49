// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540): a byte buffer with the game's encodings.
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);
	private final DataInputStream in;

	public class_2540() {
		this.in = null;
	}

	public class_2540(byte[] data) {
		this.in = new DataInputStream(new ByteArrayInputStream(data));
	}

	public byte[] toByteArray() {
		return bytes.toByteArray();
	}

	private interface Write {
		void run() throws IOException;
	}

	private interface Read<T> {
		T run() throws IOException;
	}

	private void write(Write write) {
		try {
			write.run();
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	private <T> T read(Read<T> read) {
		try {
			return read.run();
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	public boolean readBoolean() {
		return read(in::readBoolean);
	}

	public float readFloat() {
		return read(in::readFloat);
	}

	public class_2540 method_52964(boolean value) {
		write(() -> out.writeBoolean(value));
		return this;
	}

	public class_2540 method_52941(float value) {
		write(() -> out.writeFloat(value));
		return this;
	}

	public class_2540 method_10791(long value) {
		while ((value & ~0x7FL) != 0L) {
			long part = value;
			write(() -> out.writeByte((int) (part & 0x7F) | 0x80));
			value >>>= 7;
		}
		long last = value;
		write(() -> out.writeByte((int) last));
		return this;
	}

	public long method_10792() {
		long value = 0L;
		// No length limit: bytes are read until one lacks the 0x80 bit, where Minecraft throws
		// once a varint passes 5 bytes or a varlong 10.
		for (int shift = 0; ; shift += 7) {
			byte part = read(in::readByte);
			value |= (long) (part & 0x7F) << shift;
			if ((part & 0x80) == 0) return value;
		}
	}

	public class_2540 method_10804(int value) {
		return method_10791(value & 0xFFFFFFFFL);
	}

	public int method_10816() {
		return (int) method_10792();
	}

	public class_2540 method_10797(UUID uuid) {
		write(() -> {
			out.writeLong(uuid.getMostSignificantBits());
			out.writeLong(uuid.getLeastSignificantBits());
		});
		return this;
	}

	public UUID method_10790() {
		return read(() -> new UUID(in.readLong(), in.readLong()));
	}

	public class_2540 method_10788(String value, int maxLength) {
		if (value.length() > maxLength) throw new IllegalArgumentException("String too long (" + value.length() + " > " + maxLength + ")");
		byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
		method_10804(utf8.length);
		write(() -> out.write(utf8));
		return this;
	}

	public String method_10800(int maxLength) {
		byte[] utf8 = new byte[method_10816()];
		read(() -> {
			in.readFully(utf8);
			return null;
		});
		String value = new String(utf8, StandardCharsets.UTF_8);
		if (value.length() > maxLength) throw new IllegalStateException("String too long (" + value.length() + " > " + maxLength + ")");
		return value;
	}

	public class_2540 method_10807(class_2338 pos) {
		// Writes three 4-byte ints; Minecraft packs a block position into one long.
		write(() -> {
			out.writeInt(pos.method_10263());
			out.writeInt(pos.method_10264());
			out.writeInt(pos.method_10260());
		});
		return this;
	}

	public class_2338 method_10811() {
		return read(() -> new class_2338(in.readInt(), in.readInt(), in.readInt()));
	}

	public class_2540 method_10817(Enum<?> value) {
		return method_10804(value.ordinal());
	}

	public <T extends Enum<T>> T method_10818(Class<T> type) {
		return type.getEnumConstants()[method_10816()];
	}
}
