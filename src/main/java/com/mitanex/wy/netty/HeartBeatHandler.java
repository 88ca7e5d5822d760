/*
 * Netty inbound handler that starts a heartbeat once the server confirms login. When it reads a
 * message packet whose text is exactly the login-ok JSON, it schedules a task on the channel's
 * event loop that writes a sysheart message packet. The task runs once at once and then every
 * minute. Every packet read is passed on to the next handler, whether or not it started the
 * heartbeat. On an exception the scheduled task is cancelled before the exception is forwarded
 * down the pipeline.
 */
package com.mitanex.wy.netty;

import android.text.TextUtils;
import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.util.concurrent.ScheduledFuture;

import java.util.concurrent.TimeUnit;

public class HeartBeatHandler extends SimpleChannelInboundHandler<MibeePacket> {

    private volatile ScheduledFuture<?> heartBeat;


    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        if (heartBeat != null) {
            heartBeat.cancel(true);
        }
        ctx.fireExceptionCaught(cause);

    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, MibeePacket msg) throws Exception {

        if (msg instanceof MibeeMessagePacket) {
            String data = ((MibeeMessagePacket) msg).getMessage();

            if (data != null && TextUtils.equals(data, "{\"login\":\"ok\"}")) {

                // The initial delay is 0, so the first heartbeat goes out as soon as login is
                // confirmed; 1000 * 60 ms is 60 000 ms, one beat per minute. The future is kept so
                // exceptionCaught can cancel it.
                heartBeat = ctx.executor()
                        .scheduleAtFixedRate(new HeartBeatTask(ctx), 0, 1000 * 60, TimeUnit.MILLISECONDS);


            }


        }
        ctx.fireChannelRead(msg);
    }


    private class HeartBeatTask implements Runnable {
        private final ChannelHandlerContext ctx;

        public HeartBeatTask(final ChannelHandlerContext ctx) {
            this.ctx = ctx;
        }

        @Override
        public void run() {

            Log.i("zl", "v running");

            MibeeMessagePacket packet = new MibeeMessagePacket("{\"sysheart\":\"null\"}");
            // Runs on the event loop, so the write is not waited on here.
            ctx.writeAndFlush(packet);

        }
    }
}
