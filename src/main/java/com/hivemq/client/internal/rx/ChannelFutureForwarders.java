/*
 * Static wrappers that pass each call straight to a NIO channel or CompletableFuture method and
 * add no checks, so exceptions from the channel methods reach the caller unchanged. The future
 * methods take raw types, so any value can complete any future, and a completion has an effect
 * only while the future is not yet done.
 */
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
public abstract class ChannelFutureForwarders {
    public static void shutdownOutput(SocketChannel channel) throws IOException {
        // Once the output is shut down, later writes on the channel throw, while reads still work.
        channel.shutdownOutput();
    }

    public static void completeWithOptional(CompletableFuture future, Optional optional) {
        future.complete(optional);
    }

    public static void complete(CompletableFuture future, Object value) {
        future.complete(value);
    }

    public static void setOption(NetworkChannel channel, SocketOption option, Object value) throws IOException {
        channel.setOption(option, value);
    }

    /**
     * A backlog of zero or less leaves the pending-connection queue length to the system default.
     */
    public static void bind(ServerSocketChannel channel, SocketAddress address, int backlog) throws IOException {
        channel.bind(address, backlog);
    }

    public static void shutdownInput(SocketChannel channel) throws IOException {
        // Once the input is shut down, reads return end-of-stream instead of waiting for data.
        channel.shutdownInput();
    }

    public static void completeWithValue(CompletableFuture future, Object value) {
        future.complete(value);
    }

    /**
     * Waiters see the failure: join wraps it in CompletionException, get wraps it in
     * ExecutionException.
     */
    public static void completeExceptionally(CompletableFuture future, NoSuchElementException exception) {
        future.completeExceptionally(exception);
    }
}
