/*
 * Performs one request-reply exchange over a fresh TCP connection: it connects, writes the whole
 * data array, makes a single read of up to 1024 bytes, then closes the socket and both streams.
 */
package com.lanvenex.remotedevicehelp.sdk.utils;

import com.lanvenex.icsdk.common.ICLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 *
 * Socket
 */
public class SocketUtil {
    /**
     * 发送消息
     *
     * @param ip   服务器 ip
     * @param data 消息内容
     * @param port 端口
     */
    public static byte[] sendData(String ip, byte[] data, int port) {
        Socket socket = null;
        DataOutputStream dos = null;
        DataInputStream dis = null;
        // The whole 1024-byte buffer is returned, not only the bytes read; a 10-byte reply leaves
        // the remaining 1014 bytes zero, and the count from read is only logged.
        byte[] bys = new byte[1024];
        try {
            socket = new Socket(ip, port);
            dos = new DataOutputStream(socket.getOutputStream());
            dos.write(data);
            dos.flush();
            dis = new DataInputStream(socket.getInputStream());
            int read = dis.read(bys);
            ICLog.info("sendSocketData", "read:" + read + " " + new String(bys, "UTF-8"));
        } catch (IOException e) {
            ICLog.info("sendSocketData", "sendSocketData fail:" + e.getMessage());
            // Any connect, write or read failure returns null instead of a buffer.
            return null;
        } finally {


            try {
                if (socket != null) {
                    socket.close();
                }
                if (dos != null) {
                    dos.close();
                }
                if (dis != null) {
                    dis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bys;
    }
}
