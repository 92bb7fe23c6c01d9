/*
 * Holds one quote-socket frame and converts it to and from bytes. encode writes the header, body
 * length and UTF-8 body into a buffer ready for reading. decode takes one frame from a buffer that
 * may hold a partial frame or several frames, and returns null until the whole frame has arrived.
 */
package com.qiniu.adf.socket.packages;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * One frame of the quote socket. On the wire, big-endian:
 * <pre>
 *   byte  version    \
 *   short command     | the header, in the order setHeader takes it
 *   byte  format      |
 *   int   code       /
 *   int   length       byte count of the body, 0 for none
 *   byte[length] body  UTF-8 JSON
 * </pre>
 * Commands: 0 pulse (the client sends 1/0/1/0, the server answers the same); 1 channel (server to
 * client after the connect, body {"chnId":"..."}); 3 push (code is the push code 401-408, body its
 * JSON); 4 time-share push (code 405, body rows [assetId, millis, price, avg, preClose, turnover,
 * isAddFive, open]); 8 clear today's time-share; 9 basic stock info.
 */
public class TcpPackage implements Serializable {

    /**
     * 8 bytes for version, command, format and code; PREFIX_LENGTH adds the 4-byte body length, 12
     * bytes in all.
     */
    public static final int HEADER_LENGTH = 1 + 2 + 1 + 4;
    /** Header plus the body length field. */
    public static final int PREFIX_LENGTH = HEADER_LENGTH + 4;

    /**
     * A new package has command 0 and code 0 until setHeader is called.
     */
    private Header header = new Header();
    private String body;

    public void setHeader(byte version, short command, byte format, int code) {
        header = new Header(version, command, format, code);
    }

    public Header getHeader() {
        return header;
    }

    /** The JSON body; an empty string when the package has none. */
    public String getBody() {
        return body == null ? "" : body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public ByteBuffer encode() {
        // The length field counts UTF-8 bytes, not characters, and a null body encodes as length
        // 0. Example: body "{}" gives a 14-byte buffer.
        byte[] bytes = getBody().getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(PREFIX_LENGTH + bytes.length);
        buffer.put(header.version).putShort(header.command).put(header.format).putInt(header.code);
        buffer.putInt(bytes.length).put(bytes);
        // flip sets the position to 0 and the limit to the end, so the buffer can be written to a
        // channel directly.
        buffer.flip();
        return buffer;
    }

    /**
     * Takes one whole package from the buffer (in read mode), or returns null and leaves the
     * buffer's position where it was when the package is not complete yet.
     */
    public static TcpPackage decode(ByteBuffer buffer) {
        if (buffer.remaining() < PREFIX_LENGTH) {
            return null;
        }
        int start = buffer.position();
        // Reads the length at an absolute index, so the position does not move while the frame is
        // still incomplete.
        int length = buffer.getInt(start + HEADER_LENGTH);
        if (length < 0) {
            throw new IllegalStateException("bad package length " + length);
        }
        // Example: a 20-byte body needs 32 bytes remaining; with only 30, the call returns null
        // and the caller reads more.
        if (buffer.remaining() < PREFIX_LENGTH + length) {
            return null;
        }
        TcpPackage pkg = new TcpPackage();
        // Java evaluates these arguments left to right, matching the wire order. The relative gets
        // advance the position past the frame, so decode can be called again for the next one.
        pkg.setHeader(buffer.get(), buffer.getShort(), buffer.get(), buffer.getInt());
        // Skips the length field, which was already read.
        buffer.getInt();
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        pkg.setBody(new String(bytes, StandardCharsets.UTF_8));
        return pkg;
    }

    @Override
    public String toString() {
        return "TcpPackage{command=" + header.command + ", code=" + header.code + ", body=" + getBody() + "}";
    }

    public static class Header implements Serializable {
        private byte version;
        private short command;
        private byte format;
        private int code;

        public Header() {
        }

        public Header(byte version, short command, byte format, int code) {
            this.version = version;
            this.command = command;
            this.format = format;
            this.code = code;
        }

        public byte getVersion() {
            return version;
        }

        public short getCommand() {
            return command;
        }

        public byte getFormat() {
            return format;
        }

        public int getCode() {
            return code;
        }
    }
}
