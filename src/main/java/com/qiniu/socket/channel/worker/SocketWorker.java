/*
 * Runs work() on its own thread between a start broadcast and a shutdown broadcast that carries
 * the ending exception, if any. start creates a fresh thread; stop clears the flag and interrupts
 * that thread; run clears the flag again when work returns. running is volatile because the worker
 * thread reads it while other threads set it.
 */
package com.qiniu.socket.channel.worker;

import android.content.Context;

import com.qiniu.SocketHelper;

import java.nio.channels.SocketChannel;

/**
 * One thread working on a connected channel. It broadcasts "action_<name>_thread_start" when it
 * starts and "action_<name>_thread_shutdown" when it ends, with the exception that ended it, or
 * none when stop ended it.
 */
public abstract class SocketWorker implements Runnable {

    protected final SocketChannel channel;
    protected final String tag;
    protected final Context context;
    private final String name;
    private volatile boolean running = false;
    private Thread thread;

    protected SocketWorker(SocketChannel channel, String tag, Context context, String name) {
        this.channel = channel;
        this.tag = tag;
        this.context = context;
        this.name = name;
    }

    public synchronized void start() {
        // A second start while running does nothing; after stop, or after run ends, a new thread
        // can be started.
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(this, name + "Thread-" + tag);
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        if (thread != null) {
            // The interrupt wakes a blocked selector select() or queue take() so work can see the
            // cleared flag.
            thread.interrupt();
            thread = null;
        }
    }

    protected boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        SocketHelper.broadcast(context, "action_" + name + "_thread_start", null, tag);
        Exception error = null;
        try {
            work();
        } catch (Exception e) {
            // A failure after stop, or once the client closed the channel, is the stop itself.
            if (running && channel.isOpen()) {
                error = e;
            }
        }
        // Cleared so that start can launch a new thread after a failure.
        running = false;
        SocketHelper.broadcast(context, "action_" + name + "_thread_shutdown", error, tag);
    }

    /** Runs until stopped or the channel fails. */
    protected abstract void work() throws Exception;
}
