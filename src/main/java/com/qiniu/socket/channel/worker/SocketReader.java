/*
 * Runs a SocketWorker loop that waits on the selector and, for each readable key, drains the
 * channel into one buffer. TcpPackage.decode takes whole packages from it, and each is broadcast.
 * The buffer is in write mode between reads; unread bytes of a partial package are moved to the
 * front, and the buffer doubles when a single package fills it.
 */
package com.qiniu.socket.channel.worker;

import android.content.Context;

import com.qiniu.SocketHelper;
import com.qiniu.adf.socket.packages.TcpPackage;

import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

/**
 * Reads the channel through the client's selector and broadcasts each whole package as
 * "action_read_response". The server closing the channel ends the reader with an EOFException.
 */
public class SocketReader extends SocketWorker {

    private final Selector selector;
    /**
     * Starts at 8 KiB and doubles whenever one package fills it.
     */
    private ByteBuffer buffer = ByteBuffer.allocate(8 * 1024);

    public SocketReader(SocketChannel channel, String tag, Selector selector, Context context)
            throws ClosedChannelException {
        super(channel, tag, context, "read");
        this.selector = selector;
        // Registering needs an open, non-blocking channel, or the constructor throws.
        channel.register(selector, SelectionKey.OP_READ);
    }

    @Override
    protected void work() throws Exception {
        while (isRunning()) {
            try {
                selector.select();
            } catch (ClosedSelectorException e) {
                // The client closed the selector to disconnect.
                return;
            }
            Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
            while (keys.hasNext()) {
                SelectionKey key = keys.next();
                // The selected set is never cleared by the selector, so each key is removed before
                // it is handled, or it would be handled again.
                keys.remove();
                if (key.isReadable()) {
                    readAvailable();
                }
            }
        }
    }

    private void readAvailable() throws Exception {
        int count;
        // Reads until there is nothing more (0) or the stream has ended (-1). A buffer that fills
        // mid-loop is decoded first to make room.
        while ((count = channel.read(buffer)) > 0) {
            if (!buffer.hasRemaining()) {
                buffer.flip();
                dispatchPackages();
            }
        }
        // Decodes whatever arrived in the last reads before deciding on end of stream.
        buffer.flip();
        dispatchPackages();
        // Thrown after dispatching, so packages that arrived just before the close are still
        // broadcast.
        if (count < 0) {
            throw new EOFException("the server closed the channel");
        }
    }

    /** Broadcasts every whole package; a part left over stays for the next read. */
    private void dispatchPackages() {
        TcpPackage pkg;
        // Repeats until decode returns null, leaving any partial package in the buffer.
        while ((pkg = TcpPackage.decode(buffer)) != null) {
            SocketHelper.broadcast(context, "action_read_response", pkg, tag);
        }
        // Nothing was decoded and the buffer is full, so one package is larger than the buffer.
        // For example, 8192 bytes are copied into a 16384-byte buffer, which is left in write mode
        // at position 8192.
        if (buffer.position() == 0 && buffer.limit() == buffer.capacity()) {
            // One package larger than the buffer: grow it.
            ByteBuffer larger = ByteBuffer.allocate(buffer.capacity() * 2);
            larger.put(buffer);
            buffer = larger;
            return;
        }
        // Moves the unread bytes to the front and returns the buffer to write mode for the next
        // read.
        buffer.compact();
    }
}
