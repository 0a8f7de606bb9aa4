/*
 * Runs one of three jobs selected by kind, each with its own payload type: 0 invokes an Action, 1
 * sweeps a connection pool, and any other value calls ping on an HTTP/2 session writer. runOnce
 * returns the nanoseconds until it should run again, or -1 for no further run, and kind 0 and the
 * default job always return -1. Because the payload is cast per kind, a mismatched kind and
 * payload fails with a ClassCastException on the first run.
 */
package app.concurrent;

import connection.Connection;
import connection.ConnectionPool;

import function.Action;

import http2.Http2Session;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

import util.SocketUtil;

public final class PoolCleanupTask extends NamedTask {
    public final int kind;
    public final Object payload;

    public PoolCleanupTask(String name, Object payload, int kind) {
        super(name, true);
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final long runOnce() {
        switch (this.kind) {
            case 0:
                ((Action) this.payload).invoke();
                return -1L;
            case 1:
                // Evicts the longest-idle connection once it outlives the keep-alive or more than
                // five are idle; returns the nanos until the next run, or -1 when nothing is left.
                ConnectionPool connectionPool = (ConnectionPool) this.payload;
                long now = System.nanoTime();
                int idleCount = 0;
                long longestIdleNanos = Long.MIN_VALUE;
                Connection longestIdle = null;
                int inUseCount = 0;
                // Each connection is locked while it is classified, so its call count and idle
                // time are read together; a connection with active calls counts as in use, and any
                // other competes for longest idle.
                for (Connection connection : (ConcurrentLinkedQueue<Connection>) connectionPool.connections) {
                    synchronized (connection) {
                        if (connectionPool.countActiveCalls(connection, now) > 0) {
                            inUseCount++;
                        } else {
                            idleCount++;
                            long idleNanos = now - connection.idleAtNanos;
                            if (idleNanos > longestIdleNanos) {
                                longestIdle = connection;
                                longestIdleNanos = idleNanos;
                            }
                        }
                    }
                }
                long delay = connectionPool.keepAliveNanos;
                // With a 300 s keep-alive, a longest idle of 120 s and two idle connections,
                // nothing is evicted and the next run is in 180 s, when that connection expires;
                // with none idle but some in use it waits a full keep-alive; with no connections
                // at all it returns -1.
                if (longestIdleNanos < delay && idleCount <= 5) {
                    if (idleCount > 0) {
                        delay -= longestIdleNanos;
                    } else if (inUseCount <= 0) {
                        delay = -1L;
                    }
                } else {
                    // The choice is rechecked under the connection's lock: if it gained calls, or
                    // its idleAtNanos moved since the scan so the sum no longer equals now, it is
                    // kept and 0 asks for an immediate rerun.
                    synchronized (longestIdle) {
                        boolean empty = longestIdle.calls.isEmpty();
                        delay = 0L;
                        if (!empty) {
                            return delay;
                        }
                        if (longestIdle.idleAtNanos + longestIdleNanos != now) {
                            return delay;
                        }
                        longestIdle.retired = true;
                        connectionPool.connections.remove(longestIdle);
                    }
                    // The socket is closed after the lock is released, and the returned 0 asks for
                    // an immediate rerun to find the next candidate.
                    Socket socket = longestIdle.socket;
                    SocketUtil.closeQuietly(socket);
                    // Once the pool holds no connections, cancelAll is called on its cleanup
                    // queue.
                    if (connectionPool.connections.isEmpty()) {
                        connectionPool.cleanupQueue.cancelAll();
                    }
                }
                return delay;
            default:
                // Writes to the session; an I/O failure is reported back to it.
                Http2Session http2Session = (Http2Session) this.payload;
                try {
                    http2Session.writer.ping(2, 0, false);
                } catch (IOException e) {
                    http2Session.fail(2, 2, e);
                }
                return -1L;
        }
    }

    /**
     * Fixes kind to 1, so runOnce always takes the pool-sweep branch for this payload.
     */
    public PoolCleanupTask(ConnectionPool connectionPool, String name) {
        super(name, true);
        this.kind = 1;
        this.payload = connectionPool;
    }
}
