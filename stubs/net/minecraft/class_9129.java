// Stand-in for Minecraft's RegistryByteBuf (class_9129): a byte buffer written to and read back.
package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class class_9129 {
    private final ByteBuffer buffer = ByteBuffer.allocate(32767);
    private int readerIndex;

    public void writeInt(int value) { buffer.putInt(value); }

    public int readInt() {
        readerIndex += 4;
        return buffer.getInt(readerIndex - 4);
    }

    public void writeString(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeInt(bytes.length);
        buffer.put(bytes);
    }

    public String readString() {
        byte[] bytes = new byte[readInt()];
        buffer.get(readerIndex, bytes);
        readerIndex += bytes.length;
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
