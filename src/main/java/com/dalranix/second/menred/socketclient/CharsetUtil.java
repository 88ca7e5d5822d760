package com.dalranix.second.menred.socketclient;

import java.io.UnsupportedEncodingException;

/**
 * 类名: CharsetUtil<br/>
 * <br/>
 * 功能: 字符集工具类<br/>
 * <br/>
 */
public class CharsetUtil {
    /** UTF_8 编码 **/
    public static final String UTF_8 = "UTF-8";
    final CharsetUtil self = this;

    /**
     * 功能: String 转 byte[] <br/>
     * <br/>
     *
     * @param str
     *            String 数据
     * @param charset
     *            字符集
     * @return byte[] 数据，str 为 null 或字符集不支持时返回 null
     */
    public static byte[] stringToData(String str, String charset) {
        if (str != null) {
            try {
                // An unknown charset name throws UnsupportedEncodingException, caught below; a
                // null charset name throws NullPointerException, which is not caught.
                return str.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // An unsupported charset returns null, the same result as null input, so callers
                // cannot tell the two cases apart.
                return null;
            }
        }
        return null;
    }

    /**
     * 功能: byte[] 转 String 数据 <br/>
     * <br/>
     *
     * @param data
     *            byte[]
     * @param charset
     *            字符集
     * @return String 数据，data 为 null 或字符集不支持时返回 null
     */
    public static String dataToString(byte[] data, String charset) {
        if (data != null) {
            try {
                // The same charset rules apply here: an unknown name gives null, and a null name
                // throws NullPointerException.
                return new String(data, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
