/*
 * Carries a command code and a string payload between the client's queues. Request and response
 * codes overlap (CONNECT_REQ and CONNECT_OK_RES are both 0), so a code's meaning depends on which
 * queue it came from.
 */
package com.lanbefen.minddz.cmge.net;

public class GamePacket {
    
    public static final int CONNECT_REQ = 0, CONNECT_OK_RES = 0;
    public static final int DISCONNECT_REQ = 1, DISCONNECT_RES = 6;
    public static final int DATA_REQ = 2, SEND_DATA_OK_RES = 2;
    public static final int CONNECT_ERROR_RES = 1;
    public static final int SEND_DATA_ERROR_RES = 3;
    public static final int RECV_DATA_OK_RES = 4;
    public static final int RECV_DATA_ERROR_RES = 5;
    
    public int cmd;
    public String data;
}
