// Stand-in server (stubs/server): the quote socket framing (the app's TcpPackage on the wire).
package server.socket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in server: the quote socket framing of the app's TcpPackage, big-endian: byte version,
 * short command, byte format, int code, int body length, UTF-8 JSON body.
 */
public class Frame {

    public static final short PULSE = 0;
    public static final short CHANNEL = 1;
    public static final short PUSH = 3;
    public static final short TIME_SHARE = 4;

    public final byte version;
    public final short command;
    public final byte format;
    public final int code;
    public final String body;

    public Frame(short command, int code, String body) {
        this((byte) 1, command, (byte) 1, code, body);
    }

    public Frame(byte version, short command, byte format, int code, String body) {
        this.version = version;
        this.command = command;
        this.format = format;
        this.code = code;
        this.body = body == null ? "" : body;
    }

    public static Frame read(DataInputStream in) throws IOException {
        byte version = in.readByte();
        short command = in.readShort();
        byte format = in.readByte();
        int code = in.readInt();
        int length = in.readInt();
        if (length < 0 || length > (1 << 24)) {
            throw new IOException("bad length " + length);
        }
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new Frame(version, command, format, code, new String(bytes, StandardCharsets.UTF_8));
    }

    public void write(DataOutputStream out) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.writeByte(version);
        out.writeShort(command);
        out.writeByte(format);
        out.writeInt(code);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }
}
