/*
 * Keeps one TCP connection open to a host and port and writes raw byte arrays to it. The
 * constructor connects immediately; if that fails, the failure is logged and the object has no
 * output stream, so later send calls return without writing. A failed write prints the error and
 * closes the socket.
 */
package com.lanvenex.remotedevicehelp.sdk.utils;

import com.lanvenex.icsdk.common.ICLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 *	Socket客户端
 */
public class SocketClient {
    private Socket socket;
    private DataOutputStream outputStream;
    private boolean connected;
    
    public SocketClient (String ip, int port) {
        try {
			connect(ip, port);
		} catch (Exception e) {
			ICLog.error("SocketClient", "new SocketClient fail:"+e.getMessage());
			close();
		}
    }
    
    public void close () {
    	connected = false;
    	if (socket == null) return;
    	try {
			socket.close();
		} catch (IOException e) {
			socket = null;
		}
    }

	public void connect(String ip, int port) throws IOException {
		socket = new Socket(ip, port);
		outputStream = new DataOutputStream(socket.getOutputStream());
		connected = true;
	}

	public void send(byte[] bytes) {
        ICLog.debug("SocketClient", "senBytes arrby"+bytes.length);
		try {
			if (outputStream == null) {
				return;
			}
			outputStream.write(bytes);
			outputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
			close();
		}
	}
}
