/*
 * Sends a periodic heartbeat over a Netty channel once the peer confirms login, and stops it on
 * errors or when the channel closes. The task is scheduled on the channel's own executor. Every
 * MibeePacket, matched or not, is passed on to the next handler, so later handlers still see login
 * replies.
 */
package com.dalranix.second.menred.netty;

import android.text.TextUtils;
import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.util.concurrent.ScheduledFuture;

import java.util.concurrent.TimeUnit;

//处理心跳包，登录成功后才启动心跳包
public class HeartBeatHandler extends SimpleChannelInboundHandler<MibeePacket> {
    /**
     * Set only after a login reply arrives; cancelled when an exception reaches this handler,
     * when the channel closes, or when a later login reply replaces it.
     */
    private volatile ScheduledFuture<?> heartBeat;

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The exception is forwarded down the pipeline before the timer is cancelled.
        super.exceptionCaught(ctx, cause);
        if (heartBeat != null) {
            heartBeat.cancel(true);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        if (heartBeat != null) {
            heartBeat.cancel(true);
        }
        super.channelInactive(ctx);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, MibeePacket msg) throws Exception {
        if (msg instanceof MibeeMessagePacket) {
            MibeeMessagePacket messagePacket = (MibeeMessagePacket) msg;
            String message = messagePacket.getMessage();
            // Only an exact text match starts the heartbeat; the same JSON with spaces or extra
            // fields does not.
            if (message != null && TextUtils.equals(message, "{\"login\":\"ok\"}")) {
                // Cancels any earlier task so that repeated login replies leave one heartbeat
                // rather than several; the new task fires at once (delay 0) and then every 60 s.
                if (heartBeat != null) {
                    heartBeat.cancel(true);
                }
                //启动心跳任务，每60秒发送一次
                heartBeat = ctx.executor().scheduleAtFixedRate(new HeartBeatTask(ctx), 0, 60000, TimeUnit.MILLISECONDS);
            }
        }
        ctx.fireChannelRead(msg);
    }

    //心跳内容
    private class HeartBeatTask implements Runnable {
        private final ChannelHandlerContext ctx;

        public HeartBeatTask(final ChannelHandlerContext ctx) {
            this.ctx = ctx;
        }

        @Override
        public void run() {
            Log.i("zl", "v running");
            MibeeMessagePacket chatMsgPacket = new MibeeMessagePacket("{\"sysheart\":\"null\"}");
            ctx.writeAndFlush(chatMsgPacket);
        }
    }


}
