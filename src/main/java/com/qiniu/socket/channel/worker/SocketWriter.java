/*
 * Takes packages from the named queue one at a time, writes each completely to the non-blocking
 * channel, then broadcasts it with the client's tag. The tag drops the queue-name prefix, while
 * the queue itself is looked up by the full name.
 */
package com.qiniu.socket.channel.worker;

import android.content.Context;

import com.qiniu.SocketHelper;
import com.qiniu.adf.socket.packages.TcpPackage;
import com.qiniu.socket.channel.PackageQueue;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * Takes the packages of one queue in order and writes each whole to the channel, then broadcasts
 * it as "action_writ_response". The tag is the queue name ("TCPQueue" + the client's tag); the
 * client's tag, which its listeners filter on, is that name without the prefix.
 */
public class SocketWriter extends SocketWorker {

    private final PackageQueue queue;

    public SocketWriter(SocketChannel channel, String queueName, Context context) {
        // For example, "TCPQueuequote" gives the tag "quote"; a name without the prefix is used
        // whole.
        super(channel, queueName.startsWith("TCPQueue") ? queueName.substring("TCPQueue".length()) : queueName,
                context, "write");
        this.queue = PackageQueue.forTag(queueName);
    }

    @Override
    protected void work() throws Exception {
        while (isRunning()) {
            TcpPackage pkg;
            try {
                // take blocks until a package arrives; the interrupt from stop ends the loop here.
                pkg = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            ByteBuffer buffer = pkg.encode();
            while (buffer.hasRemaining()) {
                // The channel is non-blocking: a full send buffer writes nothing, so wait a little.
                if (channel.write(buffer) == 0) {
                    Thread.sleep(5);
                }
            }
            // Broadcast only after the last byte has been written.
            SocketHelper.broadcast(context, "action_writ_response", pkg, tag);
        }
    }
}
