package com.iot.alarm.application.activity.camera;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Listens on a UDP port for the answer of a camera that got the Wi-Fi details.
 * <p>
 * The answer datagram is five little-endian 32-bit ints: command (ANSWER = 1), contactId, frag (0
 * when the camera has no password), type, subType; the ip is the sender's address. Shorter
 * datagrams and other commands are ignored. The first answer is handed on as message 2 (contactId,
 * frag and ip as strings, type and subType as ints in its data) and ends the listening; message 1
 * tells that the port could not be bound.
 */
public class UDPHelper {
    public static final int HANDLER_MESSAGE_BIND_ERROR = 1;
    public static final int HANDLER_MESSAGE_RECEIVE_MSG = 2;
    public static final int ANSWER = 1;

    private final int port;
    private Handler handler;
    private DatagramSocket socket;

    public UDPHelper(Context context, int port) {
        this.port = port;
    }

    public void setCallBack(Handler handler) {
        this.handler = handler;
    }

    public void StartListen() {
        try {
            socket = new DatagramSocket(port);
        } catch (SocketException e) {
            handler.sendEmptyMessage(HANDLER_MESSAGE_BIND_ERROR);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                byte[] buf = new byte[1024];
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    while (true) {
                        packet.setLength(buf.length);
                        socket.receive(packet);
                        ByteBuffer in = ByteBuffer.wrap(buf, 0, packet.getLength()).order(ByteOrder.LITTLE_ENDIAN);
                        if (packet.getLength() >= 20 && in.getInt() == ANSWER) {
                            Bundle data = new Bundle();
                            data.putString("contactId", String.valueOf(in.getInt()));
                            data.putString("frag", String.valueOf(in.getInt()));
                            data.putString("ip", packet.getAddress().getHostAddress());
                            data.putInt("type", in.getInt());
                            data.putInt("subType", in.getInt());
                            Message msg = handler.obtainMessage(HANDLER_MESSAGE_RECEIVE_MSG);
                            msg.setData(data);
                            handler.sendMessage(msg);
                            break;
                        }
                    }
                } catch (IOException e) {
                    // StopListen closed the socket.
                }
                socket.close();
            }
        }.start();
    }

    /** Closes the socket, which ends the listening thread. */
    public void StopListen() {
        if (socket != null) {
            socket.close();
        }
    }
}
