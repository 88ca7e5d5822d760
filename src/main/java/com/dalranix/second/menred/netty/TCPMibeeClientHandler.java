/*
 * Netty inbound handler that passes decoded MibeePacket messages and the connection-active event
 * to the OnMessageListener given at construction. Exceptions and disconnects are only logged, then
 * handed on down the pipeline.
 */
package com.dalranix.second.menred.netty;

import android.util.Log;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

@ChannelHandler.Sharable
public class TCPMibeeClientHandler extends SimpleChannelInboundHandler<MibeePacket> {

    private String TAG = TCPMibeeClientHandler.class.getSimpleName();
    public OnMessageListener call;

    public TCPMibeeClientHandler(OnMessageListener call) {
        this.call = call;
    }

    /**
     * SimpleChannelInboundHandler calls this only for MibeePacket messages and passes any other
     * type to the next handler.
     */
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, MibeePacket msg) throws Exception {
        call.receive_message(ctx, msg);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Log.e(TAG, "连接成功");
        call.connect_successful(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        Log.e(TAG, "连接中出现异常-exceptionCaught: " + cause.getMessage());
        // The superclass passes the exception to the next handler; nothing here closes the
        // channel.
        super.exceptionCaught(ctx, cause);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        Log.e(TAG, "连接断开");
        // Only logs and forwards the event; this handler does not reconnect.
        super.channelInactive(ctx);
    }

    public interface OnMessageListener {
        void receive_message(ChannelHandlerContext ctx, MibeePacket packet);

        void connect_successful(ChannelHandlerContext ctx);
    }

}
