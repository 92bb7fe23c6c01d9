// Stand-in server (stubs/server): one market's quote socket server (HK or US).
package server.socket;

import server.http.Json;
import server.market.Instrument;
import server.market.Market;
import server.market.Quotes;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for one market's quote socket server (HK or US) on 127.0.0.1. Each connection gets a
 * channel id (command 1); the HTTP subscribe function registers function ids and asset ids under
 * that id; every tick moves the market's prices and pushes what each channel subscribed:
 * 102 time-share (command 4, code 405; indices also 401/402), 200 quotes (403), 205 (407),
 * 204 (408), 201 order book (404), 203 trades (406), 212 market indices (401 HK / 402 US, and the
 * index quotes as 407). Pulses (command 0) are answered with a pulse.
 */
public class QuoteSocketServer {

    private final String market;
    private final Market data;
    private final long tickMillis;
    private final Map<String, Client> clients = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final List<Runnable> tickListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;
    private volatile boolean running;

    public QuoteSocketServer(String market, Market data, long tickMillis) {
        this.market = market;
        this.data = data;
        this.tickMillis = tickMillis;
    }

    public int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        running = true;
        daemon("quote-" + market + "-accept", this::acceptLoop);
        daemon("quote-" + market + "-tick", this::tickLoop);
        return serverSocket.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Client c : clients.values()) {
            c.close();
        }
    }

    /** Runs the listener after each tick has moved the market's prices, before they are pushed. */
    public void onTick(Runnable listener) {
        tickListeners.add(listener);
    }

    /** How many connections the server has taken since it started. */
    public int connections() {
        return ids.get();
    }

    /** Drops every open connection, as a network that goes away does. */
    public void dropConnections() {
        for (Client c : clients.values()) {
            c.close();
        }
    }

    /** Adds the subscription; false when the channel id is unknown (not connected). */
    public boolean subscribe(String chnId, String funIds, List<String> assetIds) {
        Client client = chnId == null ? null : clients.get(chnId);
        if (client == null) {
            return false;
        }
        for (String funId : funIds.split(",")) {
            synchronized (client.subscriptions) {
                Set<String> set = client.subscriptions.computeIfAbsent(funId.trim(), k -> new LinkedHashSet<>());
                if (assetIds != null) {
                    set.addAll(assetIds);
                }
            }
        }
        push(client);
        return true;
    }

    public boolean unsubscribe(String chnId, String funIds, List<String> assetIds) {
        Client client = chnId == null ? null : clients.get(chnId);
        if (client == null) {
            return false;
        }
        synchronized (client.subscriptions) {
            for (String funId : funIds.split(",")) {
                Set<String> set = client.subscriptions.get(funId.trim());
                if (set == null) {
                    continue;
                }
                if (assetIds == null) {
                    set.clear();
                } else {
                    set.removeAll(assetIds);
                }
                if (set.isEmpty()) {
                    client.subscriptions.remove(funId.trim());
                }
            }
        }
        return true;
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                String chnId = market + "-" + ids.incrementAndGet();
                Client client = new Client(chnId, socket);
                clients.put(chnId, client);
                client.send(new Frame(Frame.CHANNEL, 0, Json.write(Json.obj("chnId", chnId))));
                daemon("quote-" + chnId, () -> client.readLoop());
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private void tickLoop() {
        while (running) {
            try {
                Thread.sleep(tickMillis);
            } catch (InterruptedException e) {
                return;
            }
            data.tick(market);
            tickListeners.forEach(Runnable::run);
            for (Client c : clients.values()) {
                push(c);
            }
        }
    }

    /** Sends the client one push for each of its subscriptions. */
    private void push(Client client) {
        Map<String, List<Instrument>> subs = new LinkedHashMap<>();
        synchronized (client.subscriptions) {
            for (Map.Entry<String, Set<String>> e : client.subscriptions.entrySet()) {
                List<Instrument> list = new ArrayList<>();
                for (String id : e.getValue()) {
                    Instrument ins = data.get(id);
                    if (ins != null) {
                        list.add(ins);
                    }
                }
                subs.put(e.getKey(), list);
            }
        }
        synchronized (data) {
            for (Map.Entry<String, List<Instrument>> e : subs.entrySet()) {
                List<Instrument> list = e.getValue();
                switch (e.getKey()) {
                    case "102": {
                        List<Object> rows = new ArrayList<>();
                        boolean index = false;
                        for (Instrument ins : list) {
                            rows.add(Quotes.timeSharePushRow(ins));
                            index |= ins.secType == 2;
                        }
                        if (!rows.isEmpty()) {
                            client.send(new Frame(Frame.TIME_SHARE, 405, Json.write(rows)));
                        }
                        if (index) {
                            client.send(new Frame(Frame.PUSH, indexCode(), Json.write(Quotes.marketIndex(data, market))));
                        }
                        break;
                    }
                    case "212": {
                        client.send(new Frame(Frame.PUSH, indexCode(), Json.write(Quotes.marketIndex(data, market))));
                        List<Object> panels = new ArrayList<>();
                        for (Instrument ins : data.of(market)) {
                            if (ins.secType == 2) {
                                panels.add(Quotes.panel(ins));
                            }
                        }
                        client.send(new Frame(Frame.PUSH, 407, Json.write(panels)));
                        break;
                    }
                    case "201": {
                        List<Object> books = new ArrayList<>();
                        for (Instrument ins : list) {
                            books.add(Quotes.bidAsk(ins, 10));
                        }
                        sendIfAny(client, 404, books);
                        break;
                    }
                    case "203": {
                        List<Object> trades = new ArrayList<>();
                        for (Instrument ins : list) {
                            trades.add(Quotes.trades(ins, 0, 1));
                        }
                        sendIfAny(client, 406, trades);
                        break;
                    }
                    default: {
                        List<Object> panels = new ArrayList<>();
                        for (Instrument ins : list) {
                            panels.add(Quotes.panel(ins));
                        }
                        String funId = e.getKey();
                        sendIfAny(client, "200".equals(funId) ? 403 : "204".equals(funId) ? 408 : 407, panels);
                        break;
                    }
                }
            }
        }
    }

    private void sendIfAny(Client client, int code, List<Object> items) {
        if (!items.isEmpty()) {
            client.send(new Frame(Frame.PUSH, code, Json.write(items)));
        }
    }

    private int indexCode() {
        return "HK".equals(market) ? 401 : 402;
    }

    private static void daemon(String name, Runnable runnable) {
        Thread t = new Thread(runnable, name);
        t.setDaemon(true);
        t.start();
    }

    private final class Client {
        final String chnId;
        final Socket socket;
        final DataOutputStream out;
        final Map<String, Set<String>> subscriptions = new LinkedHashMap<>();

        Client(String chnId, Socket socket) throws IOException {
            this.chnId = chnId;
            this.socket = socket;
            this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        void readLoop() {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
                while (running) {
                    Frame frame = Frame.read(in);
                    if (frame.command == Frame.PULSE) {
                        send(new Frame(Frame.PULSE, 0, ""));
                    }
                }
            } catch (IOException e) {
                // the app closed the channel
            } finally {
                close();
            }
        }

        synchronized void send(Frame frame) {
            try {
                frame.write(out);
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            clients.remove(chnId);
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }
}
