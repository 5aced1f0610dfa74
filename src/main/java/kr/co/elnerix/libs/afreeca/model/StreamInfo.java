/*
 * Mutable holder for a stream's url, token, key and timestamp, each set and read independently
 * with no checks. Strings start empty and the timestamp starts at zero, so reading before setting
 * gives those defaults. The nested Flags class holds bit constants that can be combined and tested
 * with the helpers in Utils.
 */
package kr.co.elnerix.libs.afreeca.model;

public class StreamInfo {
    private static final String TAG = StreamInfo.class.getSimpleName();
    
    private String url = "";
    private String token = "";
    private String key = "";
    private long timestamp = 0;
    
    public StreamInfo() {
    }
    
    public void setUrl(String s) {
        url = s;
    }
    
    public String getUrl() {
        return url;
    }
    
    public void setToken(String s) {
        token = s;
    }
    
    public String getToken() {
        return token;
    }
    
    public void setKey(String s) {
        key = s;
    }
    
    public String getKey() {
        return key;
    }
    
    public void setTimestamp(long millisecond) {
        timestamp = millisecond;
    }
    
    public long getTimestamp() {
        return timestamp;
    }
    
    /**
     * Holds only constants, so they are read as StreamInfo.Flags.NAME without creating an
     * instance; only the listed bit positions have a constant.
     */
    public class Flags {
        public static final int NONE = 0;
        public static final int BIT_0 = (0x1 << 0);
        public static final int BIT_2 = (0x1 << 2);
        public static final int BIT_3 = (0x1 << 3);
        public static final int BIT_5 = (0x1 << 5);
        public static final int BIT_6 = (0x1 << 6);
        public static final int BIT_7 = (0x1 << 7);
        public static final int BIT_8 = (0x1 << 8);
        public static final int BIT_9 = (0x1 << 9);
        public static final int BIT_11 = (0x1 << 11);
        public static final int BIT_12 = (0x1 << 12);
        public static final int BIT_14 = (0x1 << 14);
        public static final int BIT_15 = (0x1 << 15);
        public static final int BIT_16 = (0x1 << 16);
        public static final int BIT_17 = (0x1 << 17);
        public static final int BIT_18 = (0x1 << 18);
        /**
         * Shifting into the sign bit makes this value negative (Integer.MIN_VALUE), so compare it
         * with bitwise tests, not with greater-than checks.
         */
        public static final int BIT_31 = (0x1 << 31);
    }
}
