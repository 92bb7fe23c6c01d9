package com.qiniu.socket.channel;

import com.qiniu.adf.socket.packages.TcpPackage;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Unbounded FIFO of outgoing packages, one per channel tag.
 */
public class PackageQueue {

    private LinkedBlockingQueue<TcpPackage> packages = null;

    /**
     * Plain HashMap: every access is made while holding the class lock.
     */
    private static HashMap<String, PackageQueue> queues = new HashMap<>();

    public PackageQueue() {
        packages = new LinkedBlockingQueue<>();
    }

    /**
     * Gets the package queue of a channel, creating it on first use
     *
     * @param tag The channel
     * @return PackageQueue
     */
    public static synchronized PackageQueue forTag(String tag) {
        // Creation under the class lock so concurrent first calls for a tag end up sharing one queue.
        if (queues.get(tag) == null) {
            synchronized (PackageQueue.class) {
                if (queues.get(tag) == null) {
                    PackageQueue queue = new PackageQueue();
                    queues.put(tag, queue);
                }
            }
        }

        return queues.get(tag);
    }

    public void clear() {
        packages.clear();
    }

    public void offer(TcpPackage pkg) {
        packages.offer(pkg);
    }

    /**
     * Blocks until a package is available; unblocked only by interruption.
     */
    public TcpPackage take() throws InterruptedException {
       return packages.take();
    }
}
