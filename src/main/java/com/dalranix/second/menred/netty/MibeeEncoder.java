/*
 * Writes outgoing packets in the format picked by MyApplication.getConnType(), mirroring
 * MibeeDecoder. Mode 3002 sends a message packet's stored bytes as they are. Any other mode sends
 * the binary frame built by the packet's own getBytes. Outgoing relay message frames are also
 * logged field by field at verbose level.
 */
package com.dalranix.second.menred.netty;

import android.util.Log;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.util.Tools;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class MibeeEncoder extends MessageToByteEncoder<MibeePacket> {


    private static final String TAG = "MibeeEncoder";

    @Override
    protected void encode(ChannelHandlerContext ctx, MibeePacket msg, ByteBuf out) throws Exception {
        // 3002: 局域网通信
        if (MyApplication.getConnType() == 3002) {
            // In local mode each non-null packet is cast to MibeeMessagePacket, so only that type
            // is expected there; a null message writes nothing.
            if (msg != null) {
                MibeeMessagePacket mibeeMessagePacket = (MibeeMessagePacket) msg;
                // The log shows Tools.yiHuo applied to the stored bytes, while the stored bytes
                // themselves are what gets written.
                Log.e(TAG,"local_send_msg_is:"+new String(Tools.yiHuo(mibeeMessagePacket.getMessageBytes())));
                out.writeBytes(mibeeMessagePacket.getMessageBytes());
            }
        } else {
            if (msg instanceof MibeeTransLoginPacket) {
                // A login packet's wire bytes come from Tools.publiclogin rather than from its
                // fields.
                out.writeBytes(((MibeeTransLoginPacket) msg).getBytes());
            }
            if (msg instanceof MibeeMessagePacket) {
                MibeeMessagePacket mibeeMessagePacket = (MibeeMessagePacket) msg;
                // getBytes recomputes the length and CRC on every call, so the logged checksum and
                // length are derived again from the same fields.
                out.writeBytes(mibeeMessagePacket.getBytes());

            Log.v(TAG, "---------------TCP 通信 发送的数据 Start----------------");
            Log.v(TAG, "---------------TCP 发送的消息 server send msg is  ");
            Log.v(TAG, "-------------------------------------------------------------------");
            Log.v(TAG, "common             校验码" + " " + mibeeMessagePacket.getCheckSum());
            Log.v(TAG, "common     整个TCP包的长度" + " " + mibeeMessagePacket.getLength());
            Log.v(TAG, "common          协议版本号" + " " + mibeeMessagePacket.getVersion());
            Log.v(TAG, "common             消息ID" + " " + mibeeMessagePacket.getTransaction());
            Log.v(TAG, "common               类型" + " " + mibeeMessagePacket.getAction());
            Log.v(TAG, "common            保留字段" + " " + HexUtil.encodeHexStr(mibeeMessagePacket.getReserved()));
            Log.v(TAG, "message           SrcGuid" + " " + HexUtil.encodeHexStr(mibeeMessagePacket.getSrcGuid()));
            Log.v(TAG, "message          DestGuid" + " " + HexUtil.encodeHexStr(mibeeMessagePacket.getDestGuid()));
            Log.v(TAG, "message     MessageLength" + " " + mibeeMessagePacket.getMessageLength());
            Log.v(TAG, "message           Message" + " " + new String(mibeeMessagePacket.getMessage().getBytes()));
            Log.v(TAG, "-------------------------------------------------------------------");
            Log.v(TAG, "----------------TCP通信 发送的数据 End----------------------");
            }
        }
    }
}
