/*
 * Runs one shared client with two background threads. The request thread drains reqQueue and turns
 * connect, disconnect and data packets into socket work or, in local mode, into calls on an
 * in-process Table. The response thread reads length-prefixed, XOR-masked frames from the socket
 * into resQueue. Callers queue work with sendData, connect and disconnect and poll outcomes with
 * get(). The threads share socket and isConnected under synchronized(this), and nothing runs until
 * init() starts them.
 */
package com.lanbefen.minddz.cmge.net;

import android.util.Log;

import com.lanbefen.minddz.cmge.util.global;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class CCTcpClient {
    /**
     * Created lazily by getInstance and dropped by releaseInstance; the reference is not guarded
     * by a lock.
     */
    private static CCTcpClient tcpClient = null;
    private Thread requestThread, responseThread;
    public Socket socket = null;
    public String host;
    public int port;
    /**
     * Set true only after a successful connect and cleared by closeSocket; the response thread
     * polls it to decide whether to read.
     */
    public Boolean isConnected = false; 
    public MessageQueue<GamePacket> reqQueue, resQueue;
    /**
     * 1 selects local mode: data requests go to table and the response thread idles.
     */
    public int isLocal = 0;
    public Table table;
    public boolean isRouter;
    
    private CCTcpClient(){
        // Every socket operation runs on this thread, so connect, send and disconnect happen in
        // the order they were queued.
        requestThread = new Thread(new Runnable() {
        	 public void run() {
                 /* send data request */
                 while (global.isAppRunning==true && !Thread.currentThread().isInterrupted()) {
                   
                	 Log.d("requestThread", "before");
                     // take() returns null when the thread is interrupted and restores the
                     // interrupt flag, so the null check skips the packet and the loop condition
                     // ends the thread.
                     GamePacket reqData = reqQueue.take();
                     Log.d("requestThread", "after");
                     if (reqData != null) {
                         int cmd = reqData.cmd;
                         Log.d("requestThread", reqData.data); 
                         if (cmd == GamePacket.CONNECT_REQ)                             
                             connectReq();
                         else if (cmd == GamePacket.DISCONNECT_REQ)
                            disconnectReq(); 
                         else if(cmd == GamePacket.DATA_REQ){
                        	 if(isLocal==1)
                        		 localProcess(reqData);
                        	 else
                        		 sendDataReq(reqData.data);
                         }
                     }
                 }
                 Log.d("requestThread", "requestThread end"); 
             }
        });
        // Idles in one-second steps in local mode and 100 ms steps while disconnected, then reads
        // frames until recvDataReq returns null on a disconnect or error and goes back to polling.
        responseThread = new Thread(new Runnable() {
        	public void run() {
                
                while (global.isAppRunning==true) {
                	
                	if(isLocal==1){
                		sleep(1000);
                		continue;
                	}
                		
               		if(!isConnected){
               			sleep(100);
                		continue;
                	}
                	
                    while (global.isAppRunning==true) {
                        String resData = recvDataReq();
                        if (resData == null)
                        	break ;
                        else
                            putData(resData);
                    }
                }         
            } 
        });
    	// Holds at most 10240 packets each; put uses offer, so a packet that arrives when a queue
    	// is full is dropped and the false result is ignored.
    	reqQueue = new  MessageQueue<GamePacket>(10240);
    	resQueue = new  MessageQueue<GamePacket>(10240);
    }   
    public static CCTcpClient getInstance(){
    	
        if(tcpClient==null){            	
        	tcpClient = new CCTcpClient();
        }  
        return tcpClient;
    }
    
    /**
     * Call once: starting a Thread a second time throws IllegalThreadStateException. Packets
     * queued before this call wait in reqQueue.
     */
    public void init(){
    	
    	requestThread.start();
    	responseThread.start();
    	table = new Table();
    	table.init(1, 1, 1, 1, 20, 100);
    }
       
    /**
     * Same packet as putIntoRequest, with logging; the send happens later on the request thread.
     */
    public void sendData(String data){
		Log.d("CCTcpClient sendData", data);
    	GamePacket packet = new GamePacket();
		packet.cmd = GamePacket.DATA_REQ;
		packet.data = data;
		reqQueue.put(packet);
    }
    
    public void putIntoResponse(String data){
		Log.d("CCTcpClient putIntoResponse", data);
    	GamePacket packet = new GamePacket();
		packet.cmd = GamePacket.RECV_DATA_OK_RES;
		packet.data = data;
		resQueue.put(packet);
    }
    
    public void putIntoRequest(String data){
    	GamePacket packet = new GamePacket();
		packet.cmd = GamePacket.DATA_REQ;
		packet.data = data;
		reqQueue.put(packet);
    	
    }
    /**
     * Only queues the request; the result appears later in resQueue as CONNECT_OK_RES or
     * CONNECT_ERROR_RES.
     */
    public void connect(){
    	
    	GamePacket packet = new GamePacket();
		packet.cmd = GamePacket.CONNECT_REQ;
		packet.data = "CONNECT_REQ";
		reqQueue.put(packet);
    }
    
    public void disconnect(){
    	
    	GamePacket packet = new GamePacket();
		packet.cmd = GamePacket.DISCONNECT_REQ;
		packet.data = "DISCONNECT_REQ";
		reqQueue.put(packet);
    }
   
    /* a series of protocol functions  */
    public void sendResponse(int cmd, String data){
    	GamePacket packet = new GamePacket();
		packet.cmd = cmd;
		packet.data = data;
		resQueue.put(packet);
    }
    
    /**
     * Never blocks: returns null when no response is waiting.
     */
    public GamePacket get(){	    
		return resQueue.get();
	}
    
    public void putData(String data){
    	GamePacket packet = new GamePacket();
		packet.cmd = GamePacket.RECV_DATA_OK_RES;
		packet.data = data;
		resQueue.put(packet);
	}
    
    public void setLocal(int v){
    	isLocal = v;
    }		   
    public void setRouter(boolean v){
    	this.isRouter = v;
    }		   
	public void setHostPort(String h, int p){
		host = h;
		port = p;
	}
	   
	/**
	 * Does nothing unless isConnected is true, so repeated calls are harmless.
	 */
	public void closeSocket() {
    	
    	synchronized (this) {
    		if (isConnected) {
             try {
            	socket.close();
			 } catch (IOException e) {				
				e.printStackTrace();
			 }
			 socket = null;
			 isConnected = false;   
    		} 
		}
    }
    /**
     * In local mode no socket is made and success is reported at once.
     */
    public void connectReq(){
    	
        if(isLocal == 1){	
			sendResponse(GamePacket.CONNECT_OK_RES, "CONNECT_OK_RES");
        }else{
        	
        	// Drops unread responses from the previous connection before the old socket is closed.
        	resQueue.clear();
        	closeSocket();
			sleep(50); /* sleep for a while */
			socket = new Socket();
			try {
				// Blocks the request thread until the connect finishes or fails, since no timeout
				// is given; queued requests wait meanwhile.
				socket.connect(new InetSocketAddress(host, port));
				sendResponse(GamePacket.CONNECT_OK_RES, "CONNECT_OK_RES");
				isConnected = true;
			} catch (IOException e) {
				e.printStackTrace();
				socket = null;
				sendResponse(GamePacket.CONNECT_ERROR_RES, "CONNECT_ERROR_RES");
			}
        }
		
    }
   
    /**
     * Does nothing in local mode, so no DISCONNECT_RES is queued there.
     */
    public void disconnectReq(){
    	
		if (isLocal != 1){
			closeSocket();
			sendResponse(GamePacket.DISCONNECT_RES, "disconnectReq DISCONNECT_RES");
		}
		
    }
  
    /**
     * Each frame is a 4-byte little-endian length followed by the payload bytes XORed with 13; for
     * "{}" that is 02 00 00 00, then two masked bytes. With no socket the data is dropped and no
     * response is queued.
     */
    public void sendDataReq(String data) {
    	
        byte[] dataByte = data.getBytes();
        XORcipher.xor(dataByte, 13);
        OutputStream toServer = null;
        try {
        	synchronized (this) {
        		if (socket == null)
        			return ;
        		// Only the stream lookup is locked, so the write itself does not hold up
        		// closeSocket.
        		toServer = socket.getOutputStream();
        	}
			writeInt(toServer, dataByte.length);
			toServer.write(dataByte);
			sendResponse(GamePacket.SEND_DATA_OK_RES, "SEND_DATA_OK_RES");
		} catch (IOException e) {
			e.printStackTrace();
			closeSocket();
			sendResponse(GamePacket.DISCONNECT_RES, "send_data DISCONNECT_RES");
		}        
    }
 
    /**
     * Uses two states: state 0 blocks reading the length, and state 1 polls every 50 ms until the
     * whole payload is buffered. Returns the decoded string, or null once the connection has
     * ended.
     */
    public String recvDataReq(){
    	
    	byte[] packetData = new byte[4096];
        InputStream fromServer = null;
        int len = 0;
        int state = 0; /* 0: waiting for the length, 1: waiting for the json string */

        try {
            synchronized (this) {
            	if (socket == null)
        			return null;
            	fromServer = socket.getInputStream();
    		}
			while (true) {  
				if (state == 0) { /* read 4byte's length json string, waiting for it; a close by the server ends the read */	 		
					len = readInt(fromServer);
					// The limit matches the 4096-byte packetData buffer, so a larger frame is
					// treated as a broken stream and the connection is dropped.
					if (len > 4096) {
						closeSocket();
						sendResponse(GamePacket.DISCONNECT_RES, "recv_data DISCONNECT_RES");	
						return null;
					}
					state = 1;
					continue;
				}
				else if (fromServer.available() >= len) {
					/* the whole json string is available */
					fromServer.read(packetData, 0, len);
					// Unmasks the whole buffer, but only the first len bytes become the string.
					XORcipher.xor(packetData, 13);
					return new String(packetData, 0, len);
				}
    			sleep(50);
    			// Lets a disconnect made on the request thread end this wait without a second
    			// DISCONNECT_RES.
    			synchronized (this) {
    				if (!isConnected)
    					return null;
    				if (socket.isClosed()) { /* close socket  */
    					closeSocket();
    					sendResponse(GamePacket.DISCONNECT_RES, "recv_data DISCONNECT_RES");	
    					return null;
    				}
    			}
			}
        }catch (IOException e) {
            synchronized (this) { /* closed by disconnectReq or connectReq, which answer for it */
            	if (!isConnected)
            		return null;
            }
            e.printStackTrace();
    		closeSocket();
			sendResponse(GamePacket.DISCONNECT_RES, "recv_data DISCONNECT_RES");
    		return null;
        }            
    }
  
    /**
     * Decodes a little-endian int: the bytes 10 00 00 00 give 16, and each "<< 24 >>>" pair moves
     * one byte into its own 8-bit slot. End of stream shows up in the fourth read.
     */
    public int readInt(InputStream fromServer) throws IOException {
        
        int ch1 = fromServer.read();
        int ch2 = fromServer.read();
        int ch3 = fromServer.read();
        int ch4 = fromServer.read();
        if (ch4 == -1) {
            throw new EOFException();
        }
        return (ch4 << 24) + (ch3 << 24 >>> 8) + (ch2 << 24 >>> 16)
                + (ch1 << 24 >>> 24);
    }
    
    /**
     * Writes the lowest byte first: 300 (0x12C) goes out as 2C 01 00 00.
     */
    public void writeInt(OutputStream toServer, int i) throws IOException {
       
        toServer.write(i & 0xff);
        toServer.write((i >>> 8) & 0xff);
        toServer.write((i >>> 16) & 0xff);
        toServer.write((i >>> 24) & 0xff);
    }
 
    

    /**
     * An interrupt ends the pause early and is only logged.
     */
    public void sleep(long m){
		
		try {
			Thread.sleep(m);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Parses the packet as JSON and sends it to a table handler chosen by its "cmd" field. Both
     * preplay commands share one handler, heartbeats and unknown commands are ignored, and
     * malformed JSON is logged and dropped.
     */
    public void localProcess(GamePacket reqData){
    	try {
			JSONObject ipacket = new JSONObject(reqData.data);
			int cmd = ipacket.getInt("cmd");
			switch(cmd){
				case Proto.CLIENT_JOIN_TABLE_REQ: {
					table.handler_join_table(ipacket);
					break;
				}
				case Proto.CLIENT_GAME_READY_REQ:{
					table.handler_game_ready(ipacket);
					break;
				}
				case Proto.CLIENT_LOGOUT_REQ:{
					table.handler_logout(ipacket);
					break;
				}
				case Proto.CLIENT_PREPLAY_ONE_REQ:{
					table.handler_preplay(ipacket);
					break;
				}
				case Proto.CLIENT_PREPLAY_TWO_REQ:{
					table.handler_preplay(ipacket);
					break;
				}
				case Proto.CLIENT_PLAY_CARD_REQ:{
					table.handler_play_card(ipacket);
					break;
				}
				case Proto.CLIENT_ROBOT_REQ:{
					table.handler_robot(ipacket);
					break;
				}			
				case Proto.CLIENT_HEART_BEAT:{
					break;
				}
				
				default:{
					break;
				}
			}    			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    }
    
    
    /**
     * Only clears the reference: the threads keep running and the socket stays open, and the next
     * getInstance builds a new client.
     */
    public static void releaseInstance(){
    	
    	if(tcpClient!=null)
    		tcpClient = null;
    }
}
