/*
 * Encodes a code-403 package with a JSON body and an empty pulse package back to back. It then
 * feeds the bytes to TcpPackage.decode in two pieces, to show that decode leaves a partial package
 * unread and takes whole packages one per call.
 */
package com.qiniu.adf.socket.packages;

import org.junit.Test;

import java.nio.ByteBuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class TcpPackageTest {

    /** Two packages arriving in pieces: nothing is taken until a package is whole, then each in turn. */
    @Test
    public void decodeWaitsForWholePackages() {
        TcpPackage first = new TcpPackage();
        first.setHeader((byte) 1, (short) 3, (byte) 1, 403);
        first.setBody("[{\"assetId\":\"00700.HK\",\"name\":\"\u817e\u8baf\"}]");
        TcpPackage pulse = new TcpPackage();
        pulse.setHeader((byte) 1, (short) 0, (byte) 1, 0);
        ByteBuffer wire = ByteBuffer.allocate(256);
        wire.put(first.encode()).put(pulse.encode());
        wire.flip();

        ByteBuffer received = ByteBuffer.allocate(256);
        // Only the first 10 bytes arrive; they do not make a whole package.
        received.put(wire.array(), 0, 10).flip();
        assertNull(TcpPackage.decode(received));
        assertEquals(0, received.position());

        // compact keeps the unread bytes at the front, and the rest of the wire is appended after
        // them, as a read loop would do.
        received.compact().put(wire.array(), 10, wire.limit() - 10).flip();
        TcpPackage a = TcpPackage.decode(received);
        TcpPackage b = TcpPackage.decode(received);
        assertEquals(403, a.getHeader().getCode());
        assertEquals(first.getBody(), a.getBody());
        assertEquals(0, b.getHeader().getCommand());
        assertEquals("", b.getBody());
        // Nothing is left, so decode returns null again.
        assertNull(TcpPackage.decode(received));
    }
}
