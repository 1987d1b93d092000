// Stand-in for Minecraft's RegistryByteBuf (class_9129): a byte buffer written and read in order,
// with VarInt / VarLong and UTF-8 string encodings as on the wire.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class class_9129 {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteBuffer in;

    private void writeByte(int b) { out.write(b); }

    private byte readByte() {
        // Reads go over a snapshot of the bytes written before the first read, so later writes are
        // never read; Minecraft's Netty-backed buffer reads them too.
        if (in == null) in = ByteBuffer.wrap(out.toByteArray());
        return in.get();
    }

    /** writeBoolean. */
    public class_9129 method_52964(boolean value) {
        writeByte(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() { return readByte() != 0; }

    /** writeDouble. */
    public class_9129 method_52940(double value) {
        writeLongBits(Double.doubleToLongBits(value));
        return this;
    }

    public double readDouble() {
        long bits = 0;
        for (int i = 0; i < 8; i++) bits = (bits << 8) | (readByte() & 0xFF);
        return Double.longBitsToDouble(bits);
    }

    private void writeLongBits(long bits) {
        for (int i = 7; i >= 0; i--) writeByte((int) (bits >>> (i * 8)) & 0xFF);
    }

    /** writeVarInt. */
    public class_9129 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readVarInt. */
    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /** writeVarLong. */
    public class_9129 method_10791(long value) {
        while ((value & ~0x7FL) != 0) {
            writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte((int) value);
        return this;
    }

    /** readVarLong. */
    public long method_10792() {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new RuntimeException("VarLong too big");
            byte b = readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /** writeString: length-prefixed UTF-8. */
    public class_9129 method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        out.write(bytes, 0, bytes.length);
        return this;
    }

    /** readString. */
    public String method_19772() {
        // Any length is accepted, unlike Minecraft, which rejects strings above its maximum
        // length.
        byte[] bytes = new byte[method_10816()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = readByte();
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** writeBlockPos: three VarInts here. */
    public class_9129 method_10807(class_2338 pos) {
        // Minecraft writes one packed long instead, so these bytes differ from the game's.
        method_10804(pos.method_10263());
        method_10804(pos.method_10264());
        method_10804(pos.method_10260());
        return this;
    }

    /** readBlockPos. */
    public class_2338 method_10811() {
        return new class_2338(method_10816(), method_10816(), method_10816());
    }
}
