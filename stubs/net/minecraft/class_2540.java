// Stand-in for Minecraft's net.minecraft.network.PacketByteBuf (intermediary class_2540).
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A growable byte array with a read index; numbers big-endian as on the wire. */
public class class_2540 {
    private static final int MAX_STRING_LENGTH = 32767;

    private byte[] data;
    private int writeIndex;
    private int readIndex;

    public class_2540() {
        this.data = new byte[64];
    }

    /** A buffer to read the given bytes from. */
    public class_2540(byte[] bytes) {
        this.data = bytes.clone();
        this.writeIndex = bytes.length;
    }

    /** The bytes written so far. */
    public byte[] toByteArray() { return Arrays.copyOf(data, writeIndex); }

    public int readableBytes() { return writeIndex - readIndex; }

    // ---- raw bytes ----

    public class_2540 writeByte(int b) {
        if (writeIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writeIndex++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (readIndex >= writeIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readIndex + ") + length(1) exceeds writerIndex(" + writeIndex + ")");
        }
        return data[readIndex++];
    }

    public class_2540 writeBytes(byte[] bytes) {
        for (byte b : bytes) writeByte(b);
        return this;
    }

    public byte[] readBytes(int length) {
        if (length < 0 || length > readableBytes()) throw new IndexOutOfBoundsException("Cannot read " + length + " bytes");
        byte[] out = Arrays.copyOfRange(data, readIndex, readIndex + length);
        readIndex += length;
        return out;
    }

    // ---- fixed-size numbers ----

    public class_2540 writeInt(int v) {
        writeByte(v >>> 24);
        writeByte(v >>> 16);
        writeByte(v >>> 8);
        return writeByte(v);
    }

    public int readInt() {
        return (readByte() & 0xFF) << 24 | (readByte() & 0xFF) << 16 | (readByte() & 0xFF) << 8 | (readByte() & 0xFF);
    }

    public class_2540 writeLong(long v) {
        writeInt((int) (v >>> 32));
        return writeInt((int) v);
    }

    public long readLong() {
        long hi = readInt() & 0xFFFFFFFFL;
        long lo = readInt() & 0xFFFFFFFFL;
        return hi << 32 | lo;
    }

    /** writeBoolean */
    public class_2540 method_52964(boolean v) { return writeByte(v ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }

    /** writeFloat */
    public class_2540 method_52941(float v) { return writeInt(Float.floatToIntBits(v)); }

    public float readFloat() { return Float.intBitsToFloat(readInt()); }

    /** writeDouble */
    public class_2540 method_52940(double v) { return writeLong(Double.doubleToLongBits(v)); }

    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    // ---- VarInt, string, BlockPos ----

    /** writeVarInt: 7 bits per byte, low bits first, high bit = more follows. */
    public class_2540 method_10804(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    /** readVarInt */
    public int method_10816() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new IllegalStateException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    /** writeString: UTF-8 bytes after their VarInt length */
    public class_2540 method_10814(String s) {
        // Throws IllegalStateException here, where Minecraft throws an EncoderException; Minecraft
        // also rejects UTF-8 output longer than three times the limit.
        if (s.length() > MAX_STRING_LENGTH) {
            throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        return writeBytes(bytes);
    }

    /** readString */
    public String method_19772() {
        int length = method_10816();
        // Only the byte count is checked here; Minecraft also rejects a decoded string over 32767
        // characters and throws a DecoderException instead.
        if (length < 0 || length > MAX_STRING_LENGTH * 3) {
            throw new IllegalStateException("The received encoded string buffer length is invalid: " + length);
        }
        if (length > readableBytes()) throw new IllegalStateException("Not enough bytes in buffer, expected " + length);
        return new String(readBytes(length), StandardCharsets.UTF_8);
    }

    /** writeBlockPos: the packed long */
    public class_2540 method_10807(class_2338 pos) { return writeLong(pos.method_10063()); }

    /** readBlockPos */
    public class_2338 method_10811() { return class_2338.method_10092(readLong()); }
}
