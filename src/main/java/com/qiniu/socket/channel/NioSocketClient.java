/*
 * Connects a tagged non-blocking TCP channel on a background thread and then runs a reader and a
 * writer over it. connect opens the channel and a selector, registers for OP_CONNECT and starts
 * the connect. awaitConnection then blocks in select until the channel is connectable, finishes
 * the connection and starts both workers. The result is broadcast as action_connection_success or
 * action_connection_failed with this client's tag, which BaseSocketClient's receivers deliver to
 * listeners. send only enqueues onto the PackageQueue named "TCPQueue" plus the tag, the same name
 * the writer is built with.
 */
package com.qiniu.socket.channel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qiniu.adf.socket.exceptions.ConnectionFailedException;
import com.qiniu.adf.socket.packages.TcpPackage;
import com.qiniu.socket.channel.worker.SocketReader;
import com.qiniu.socket.channel.worker.SocketWorker;
import com.qiniu.socket.channel.worker.SocketWriter;
import com.garrevio.common.utils.LogUtils;

import java.io.IOException;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

public class NioSocketClient extends BaseSocketClient {

	private Selector selector = null;
	private SocketWorker writer = null;
	private SocketWorker reader = null;
	/**
	 * Set by connect and cleared in the connection thread's finally block; it makes a second
	 * connect call a no-op while one is in progress.
	 */
	private boolean connecting = false;

	public NioSocketClient(Context cxt, String tag) {
		super(cxt);
		this.tag = tag;
	}

    /**
     * Loops on select and acts only on a connectable key. It returns true after both workers are
     * started. On an IOException it stops the workers, closes the selector and the channel, and
     * returns false.
     */
    private boolean awaitConnection() {
        try {
            SocketChannel tmpChannel = null;
            while (true) {
                selector.select();
                Set<SelectionKey> keys = this.selector.selectedKeys();
                Iterator<SelectionKey> iter = keys.iterator();
                while (iter.hasNext()) {
                    SelectionKey selKey = iter.next();
                    // The selector never clears its selected-key set by itself, so an unremoved
                    // key would be reported again after the next select.
                    iter.remove();
                    if (selKey.isConnectable()) {
                        tmpChannel = (SocketChannel) selKey.channel();
                        if (tmpChannel.isConnectionPending()) {
                            // Completes the pending non-blocking connect and throws an IOException
                            // if the connection was refused.
                            tmpChannel.finishConnect();
                            // With true, an active network is also required, so a connect that
                            // completes with no active network counts as a failure.
                            if (!isConnected(true)) {
                                throw new ConnectionFailedException("maybe network is not available");
                            }
                        }
                        startReader();
                        startWriter();
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            LogUtils.error(e, "listenConnect failed :" + e.getMessage());
            try {
                this.stopWriter();
                this.stopReader();
                if (this.selector != null && this.selector.isOpen()) {
                    this.selector.close();
                    this.selector = null;
                }
                channel.close();
                this.channel = null;
            } catch (IOException e1) {
                LogUtils.error(e1, "socket close failed cause:" + e1.getMessage());
            }
        }

        return false;
    }

	/**
	 * Any previous reader is stopped before a new one replaces the field. The reader gets the same
	 * selector used for the connect.
	 */
	private void startReader() throws ClosedChannelException {
		this.stopReader();
		this.reader = new SocketReader(channel, this.tag, this.selector, this.context);
		this.reader.start();
	}

	private void startWriter() {
		this.stopWriter();
		// The queue name must stay identical to the one send uses, or queued packages never reach
		// this writer.
		this.writer = new SocketWriter(channel, "TCPQueue" + this.tag, this.context);
		this.writer.start();
	}

	/**
	 * A call made while connecting is true is ignored silently; no broadcast is sent for it.
	 */
	public void connect(final String ip, final int port) {
		if (!this.connecting) {
			this.connecting = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						boolean failed = true;
						boolean openFailed;
						try {
							openChannel(ip, port);
							// The selector is opened only after openChannel succeeds.
							selector = Selector.open();
							openFailed = false;
						} catch (IOException e) {
							LogUtils.error(e, "channel is open failed,cause:" + e.getMessage());
							openFailed = true;
						}
						try {
							channel.register(selector, SelectionKey.OP_CONNECT);
							connectChannel();
							// failed stays true on any exception, and takes the open-failure flag
							// otherwise.
							failed = openFailed;
						} catch (AlreadyConnectedException e) {
							LogUtils.error(e, "this channel is already connected :" + e.getMessage());
						} catch (ConnectionPendingException e) {
							LogUtils.error(e, "a non-blocking connecting operation is already executing on this channel :"
									+ e.getMessage());

						} catch (ClosedChannelException e) {
							LogUtils.error(e, "this channel is closed :" + e.getMessage());
						} catch (Exception e) {
							LogUtils.error(e, "connection failed :" + e.getMessage());
						}

						// awaitConnection runs only when both opening and starting the connect
						// succeeded. Every other path broadcasts action_connection_failed.
						boolean success = false;
						if (!failed) {
							success = awaitConnection();
						}

						if (success) {
						    broadcastEvent("action_connection_success", tag);
							LogUtils.info("connection is successful");
						} else {
                            broadcastEvent("action_connection_failed", tag);
                        }
                    } catch (Exception e) {
                        LogUtils.error(e, "connection meet an exception:" + e.getMessage());
                        e.printStackTrace();
                    } finally {
                        // Running this in finally lets a later connect start even after an
                        // unexpected exception.
                        connecting = false;
                    }
                }
            }, "connectionThread").start();
		}

	}

	/**
	 * Acts only on a connected channel; otherwise no disconnection event is broadcast. The
	 * selector and channel are closed before the workers are stopped.
	 */
	public void disconnect() {
		if (null != this.channel && this.channel.isConnected()) {
			try {
				if (this.selector != null && this.selector.isOpen()) {
					this.selector.close();
					this.selector = null;
				}
				channel.close();
				this.channel = null;
                this.stopWriter();
                this.stopReader();
                LogUtils.info("connection is disconnecting");
                broadcastEvent("action_disconnection", this.tag);
            } catch (IOException e) {
                LogUtils.error(e, "socket close failed cause:" + e.getMessage());
            }
        }
    }

    private void stopReader() {
        if (this.reader != null) {
            this.reader.stop();
        }
    }

    private void stopWriter() {
        if (this.writer != null) {
            this.writer.stop();
        }
    }

    /**
     * With false, only the socket state is checked. With true, an active, available network is
     * also required.
     */
    public boolean isConnected(boolean withResume) {
        if (this.channel == null) {
            return false;
        } else {
            return this.channel.isConnected() && (!withResume || this.isNetworkAvailable());
        }
    }

    public boolean isConnecting() {
        return this.connecting;
    }

    /**
     * Returns false when the connectivity service is missing or there is no active network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) this.context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (mgr == null) {
            return false;
        }

        NetworkInfo info = mgr.getActiveNetworkInfo();
        return (info != null && info.isAvailable());
    }

    /**
     * true means the package was queued, not that it was written. When the check fails, the
     * package is not queued and false is returned.
     */
    public boolean send(TcpPackage pkg) {
        if (this.isConnected(true)) {
            PackageQueue.forTag("TCPQueue" + this.tag).offer(pkg);
            return true;
        }

        return false;
    }
}
