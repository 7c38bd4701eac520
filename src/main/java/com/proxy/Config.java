/*
 * Constants for a local HTTP proxy: the loopback address, port 80, and the strings that begin a
 * request or response and close its headers. Two plain holders carry a parsed request and a parsed
 * response.
 */
package com.proxy;

public class Config {
    public static final String LOCAL_IP_ADDRESS = "127.0.0.1";
    
    public static class ProxyRequest {
        public long _rangePosition;
        public String _body;
    }

    public static class ProxyResponse {
        public byte[] _body;
        public long _currentPosition;
        public long _duration;
        public byte[] _other;

    }
    public static final String HTTP_REQUEST_BEGIN = "GET ";
    public static final String HTTP_RESPONSE_BEGIN = "HTTP/";
    public static final String HTTP_REQUEST_LINE1_END = " HTTP/";
    /**
     * The blank line, CRLF CRLF, that ends an HTTP header block.
     */
    public static final String HTTP_BODY_END = "\r\n\r\n";
    public static final int HTTP_PORT = 80;
}
