package com.hivemq.client.internal.rx;

import java.util.Optional;

import java.io.IOException;
import java.net.SocketAddress;
import java.net.SocketOption;
import java.nio.channels.NetworkChannel;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.NoSuchElementException;
import java.util.concurrent.CompletableFuture;

// Static forwarders for channel and future calls
public abstract class a_2 {
    public static void B(SocketChannel channel) throws IOException {
        channel.shutdownOutput();
    }

    public static void l(CompletableFuture future, Optional optional) {
        future.complete(optional);
    }

    public static void m(CompletableFuture future, Object value) {
        future.complete(value);
    }

    public static void n(NetworkChannel channel, SocketOption option, Object value) throws IOException {
        channel.setOption(option, value);
    }

    /**
     * A backlog of zero or less leaves the pending-connection queue length to the system default.
     */
    public static void o(ServerSocketChannel channel, SocketAddress address, int backlog) throws IOException {
        channel.bind(address, backlog);
    }

    public static void p(SocketChannel channel) throws IOException {
        channel.shutdownInput();
    }

    public static void q(CompletableFuture future, Object value) {
        future.complete(value);
    }

    /**
     * Waiters see the failure: join wraps it in CompletionException, get wraps it in
     * ExecutionException.
     */
    public static void r(CompletableFuture future, NoSuchElementException exception) {
        future.completeExceptionally(exception);
    }
}
