/*
 * Turns inbound bytes into packet objects for the Netty pipeline. It picks one of two wire formats
 * by MyApplication.getConnType(): the value 3002 selects the local JSON path, and any other value
 * selects the binary relay path. decode is the single entry point and hands the buffer to
 * transHandle or localHandle. Both helpers mark the reader index first. When a frame is incomplete
 * they reset to that mark and return null, so Netty keeps the bytes and calls again once more data
 * arrives. When bytes are consumed but null is returned, Netty loops on what remains.
 */
package com.dalranix.second.menred.netty;

import android.util.Log;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.util.Tools;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.CorruptedFrameException;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import org.json.JSONObject;

/**
 * 该类只是用来操作ByteBuf的
 * 不区分通信类型决定收到的包是那一种的话其实也解析不出来
 * 所以针对 Tran通信 和 Local通信分别写两个方法：
 * transHandle
 * localHandle
 *
 */
public class MibeeDecoder extends LengthFieldBasedFrameDecoder {

    public static final String TAG = "MibeeDecoder";

    /**
     * 最小可解析数据长度
     */
    public static final int MIN_LENGTH = 37;

    /**
     * 第一个参数指定最大可接收的数据长度;
     * 第二个参数指定长度字段从第几个字节开始（也就是从序列第几个字节开始记起，字节索引是从0开始的）;
     * 第三个参数指定长度字段长度;
     * 第五个参数用于指定要去掉的字节数
     *
     * @param maxFrameLength      最大长度
     * @param lengthFieldOffset   长度字段偏移量
     * @param lengthFieldLength   长度字段长度
     * @param lengthAdjustment    长度调节值
     * @param initialBytesToStrip 跳过的字节数
     * @param failFast            是否马上失败
     */
    public MibeeDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength, int lengthAdjustment, int initialBytesToStrip, boolean failFast) {
        super(maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, initialBytesToStrip, failFast);
    }

    /**
     * A null buffer yields null, which Netty treats as no frame produced, before the mode is
     * checked.
     */
    @Override
    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        if (in == null) {
            Log.i("zl", "解码时为null");
            return null;
        }
        // 3002: 局域网通信
        if (MyApplication.getConnType() == 3002) {
            return localHandle(in);
        } else {
            return transHandle(in);
        }
    }

    /**
     * Relay frame layout: a 20-byte header holds the checksum, total length, version and
     * transaction as 4-byte ints, then an action byte and 3 reserved bytes. An action-specific
     * body follows. Action 3 carries a 16-byte guid and a 4-byte error number. Action 2 carries
     * source and destination guids, a 4-byte message length and the message.
     */
    private Object transHandle(ByteBuf in) {
        // With fewer than MIN_LENGTH readable bytes nothing has been read yet, so returning null
        // needs no reset.
        if (in.readableBytes() < MIN_LENGTH) {
            Log.i("zl", "最大可读信息比37小");
            return null;
        }
        // Marks the frame start so that every incomplete case below can rewind to the checksum.
        in.markReaderIndex();
        int checkSum = in.readInt();
        int length = in.readInt();
        int version = in.readInt();
        int transaction = in.readInt();
        byte action = in.readByte();
        // readBytes(int) returns a new buffer owned by the caller, which is why each slice is
        // copied into an array and then released.
        ByteBuf reservedBuf = in.readBytes(3);
        byte[] reserved = new byte[reservedBuf.readableBytes()];
        reservedBuf.readBytes(reserved);
        reservedBuf.release();
        // The length field counts the whole frame, so the body still needed is length minus the 20
        // header bytes; for example, length 66 requires 46 more readable bytes.
        if (in.readableBytes() < length - 4 - 4 - 4 - 4 - 1 - 3) {
            in.resetReaderIndex();
            return null;
        }
        if (action == 3) {
            // Even when the length field claims enough data, the fixed 20-byte error body is
            // checked separately before it is read.
            if (in.readableBytes() < 16 + 4) {
                in.resetReaderIndex();
                return null;
            }
            ByteBuf guidbBuf = in.readBytes(16);
            byte[] guid = new byte[guidbBuf.readableBytes()];
            guidbBuf.readBytes(guid);
            guidbBuf.release();
            int errorNumber = in.readInt();

            MibeeErrorPacket packet = new MibeeErrorPacket();
            packet.setCheckSum(checkSum);
            packet.setLength(length);
            packet.setVersion(version);
            packet.setTransaction(transaction);
            packet.setAction(action);
            packet.setReserved(reserved);
            packet.setGuid(guid);
            packet.setErrorNumber(errorNumber);
            return packet;
        } else if (action == 2) {
            if (in.readableBytes() < 16 + 16 + 4) {
                in.resetReaderIndex();
                return null;
            }
            ByteBuf srcGuidbBuf = in.readBytes(16);
            byte[] srcGuid = new byte[srcGuidbBuf.readableBytes()];
            srcGuidbBuf.readBytes(srcGuid);
            srcGuidbBuf.release();
            ByteBuf destGuidbBuf = in.readBytes(16);
            byte[] destGuid = new byte[destGuidbBuf.readableBytes()];
            destGuidbBuf.readBytes(destGuid);
            destGuidbBuf.release();
            int messageLength = in.readInt();
            // A negative message length cannot be satisfied by waiting, so it is raised as a
            // corrupt frame instead of being retried.
            if (messageLength < 0) {
                throw new CorruptedFrameException("negative message length: " + messageLength);
            }
            // The message is measured by messageLength, not by the outer length; for example,
            // messageLength 10 needs 10 more bytes after the two guids.
            if (in.readableBytes() < messageLength) {
                in.resetReaderIndex();
                return null;
            }
            ByteBuf messageBytesBuf = in.readBytes(messageLength);
            byte[] messageBytes = new byte[messageBytesBuf.readableBytes()];
            messageBytesBuf.readBytes(messageBytes);
            messageBytesBuf.release();

            // setMessageBytes passes the raw message through Tools.yiHuo and fills the packet's
            // text field from the result.
            MibeeMessagePacket packet = new MibeeMessagePacket();
            packet.setCheckSum(checkSum);
            packet.setLength(length);
            packet.setVersion(version);
            packet.setTransaction(transaction);
            packet.setAction(action);
            packet.setReserved(reserved);
            packet.setSrcGuid(srcGuid);
            packet.setDestGuid(destGuid);
            packet.setMessageLength(messageLength);
            packet.setMessageBytes(messageBytes);
            return packet;
        }
        // Any other action has its body skipped using the outer length and yields no packet; with
        // length 40, the 20 body bytes are discarded.
        in.skipBytes(length - 4 - 4 - 4 - 4 - 1 - 3);
        return null;
    }

    /**
     * 局域网情况下的解析
     * 拿到一串数据直接解码
     * 收到的ByteBuf数据如果是单独的json对象接直接走到这里来
     * 如果是filedowndata的json对象，那么必须等他收全，本没有后面的数据，那么就得到下一次分批从这里走进来
     */
    private Object localHandle(ByteBuf in) {
        // Local mode has no length header, so the whole readable region is taken, and the frame
        // boundary is found in the text after Tools.yiHuo.
        in.markReaderIndex();
        byte[] bytes = new byte[in.readableBytes()];
        in.readBytes(bytes);
        String str = new String(Tools.yiHuo(bytes));
        // Two adjacent objects are detected by the "}{" seam, and only the first is emitted. For
        // {"a":1}{"b":2} the seam is at index 6, firstStr is {"a":1} and 7 bytes are consumed.
        if (str.contains("}{")) {
            String firstStr = str.substring(0, str.indexOf("}{") + 1);
            int listCount = firstStr.getBytes().length;

            MibeeMessagePacket packet = new MibeeMessagePacket();
            // setMessageBytes applies Tools.yiHuo again, so firstStr's bytes pass through it twice
            // before being stored.
            packet.setMessageBytes(Tools.yiHuo(firstStr.getBytes()));

            //截取后面的字符串保持读索引，重置读索引，然后跳到新的数据最开始的地方，等待下个decode循环
            in.resetReaderIndex();
            // Rewinding, then skipping only the first object's byte count, leaves the following
            // object in the buffer for the next decode pass.
            in.skipBytes(listCount);
            return packet;
        } else if (str.contains("filedowndata")) {
            String json = str.substring(str.indexOf("filedowndata"), str.length());
            int firstIndex = json.indexOf("{");
            int endIndex = json.indexOf("}") + 1;
            // If the first braces after "filedowndata" are not yet complete, the frame is treated
            // as partial and rewound.
            if (firstIndex < 0 || endIndex <= firstIndex) {
                in.resetReaderIndex();
                return null;
            }
            String listjsonJsonString = json.substring(firstIndex, endIndex);
            String listjsonJson = str.substring(endIndex, str.length());
            String s = "data:";
            byte[] bytes1 = s.getBytes();
            // Skips "data:" plus 3 more characters, 8 in all, before the payload text whose byte
            // length is compared with len.
            String listData = listjsonJson.substring(bytes1.length + 3, listjsonJson.length());
            Gson gson = new Gson();
            Filedowndata filedowndata = gson.fromJson(listjsonJsonString, Filedowndata.class);
            int dataStrLen = listData.getBytes().length;
            int len = filedowndata.getLen();

            Log.e(TAG, "download ： len " + len + ", dataStrLen " + dataStrLen + "        str " + str);
            if (len == dataStrLen) {
                MibeeMessagePacket mibeeMessagePacket = new MibeeMessagePacket();
                mibeeMessagePacket.setMessageBytes(bytes);
                return mibeeMessagePacket;
            } else if (len > dataStrLen) {
                // For example, len 100 with only 60 data bytes so far rewinds and waits for more.
                in.resetReaderIndex();
                return null;
            } else {
                // More data than len is still emitted whole, and every read byte stays consumed.
                MibeeMessagePacket mibeeMessagePacket = new MibeeMessagePacket();
                mibeeMessagePacket.setMessageBytes(bytes);
                return mibeeMessagePacket;
            }
        } else if (!str.contains("filedowndata")) {
            try {
                // Other text is accepted only if it parses as one JSON object. A parse failure is
                // taken to mean the object is still arriving, so the bytes are rewound.
                JSONObject jsonObject = new JSONObject(str);
                MibeeMessagePacket mibeeMessagePacket = new MibeeMessagePacket();
                mibeeMessagePacket.setMessageBytes(Tools.yiHuo(str.getBytes()));
                return mibeeMessagePacket;
            } catch (Exception e) {
                in.resetReaderIndex();
                return null;
            }
        }
        return null;
    }
}
