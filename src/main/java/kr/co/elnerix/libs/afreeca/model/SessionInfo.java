/*
 * Mutable holder for a host, a session id and a port, with no validation. Fields start as empty
 * strings and zero, so an unset instance never yields null unless a setter stores one.
 */
package kr.co.elnerix.libs.afreeca.model;

public class SessionInfo {
    private static final String TAG = SessionInfo.class.getSimpleName();
    
    private String host = "";
    private String sessionId = "";
    private int port = 0;
    
    public SessionInfo() {
    }
    
    public void setHost(String s) {
        host = s;
    }
    
    public String getHost() {
        return host;
    }
    
    public void setSessionId(String s) {
        sessionId = s;
    }
    
    public String getSessionId() {
        return sessionId;
    }
    
    public void setPort(int i) {
        port = i;
    }
    
    public int getPort() {
        return port;
    }
}
