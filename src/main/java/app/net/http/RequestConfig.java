/*
 * Holds the connect, write and read timeouts and the request headers for an HTTP request.
 */
package app.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

import app.common.text.codec.StringDecoder2.StringDecoder;
import app.common.text.codec.StringDecoder2.StringDecoder2;

public class RequestConfig {
    /**
     * 请求超时时间
     */
    public int connectTimeout = 60;
    /**
     * 写入超时时间
     */
    public int writeTimeout = 60;
    /**
     * 读取超时时间
     */
    public int readTimeout = 60;
    /**
     * 请求头
     */
    public Map<String, String> headers = new LinkedHashMap<>();


    @Override
    public String toString() {
        // Builds the text from decoded labels, the timeout values and the header map, and closes
        // it with a brace.
        return StringDecoder.decode(new byte[]{}, 246) +
                connectTimeout +
                StringDecoder.decode(new byte[]{}, 21) + headers +
                StringDecoder2.decode(new byte[]{}, 203) +
                readTimeout +
                StringDecoder2.decode(new byte[]{}, 6) +
                writeTimeout +
                '}';
    }
}
