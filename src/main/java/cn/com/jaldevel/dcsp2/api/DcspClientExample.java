package cn.com.jaldevel.dcsp2.api;

import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.socket.data.impl.SystemOut;

/**
 * 示例：连接DCSP服务器的通道A和通道B，经A发一条消息给B，B的客户端把收到的消息打印到标准输出。
 * Arguments: server address, port of pipe A, port of pipe B, unique code of pipe B, message.
 */
public class DcspClientExample {
	public static void main(String[] args) throws Exception {
		String server = args.length > 0 ? args[0] : "localhost";
		int portA = args.length > 1 ? Integer.parseInt(args[1]) : 9001;
		int portB = args.length > 2 ? Integer.parseInt(args[2]) : 9002;
		String folderB = args.length > 3 ? args[3] : "B";
		String message = args.length > 4 ? args[4] : "hello from A";

		DcspClient receiver = new DcspClient(server, ConnPipe.CONN_MODE_ACTIVE, ConnPipe.MESS_TYPE_BNK, 0, portB,
				new SystemOut());
		DcspClient sender = new DcspClient(server, ConnPipe.CONN_MODE_ACTIVE, ConnPipe.MESS_TYPE_BNK, 0, portA,
				new SystemOut());
		// the clients connect in the background
		Thread.sleep(1000);
		sender.send(message.getBytes(), folderB);
		Thread.sleep(1000);
		sender.stop();
		receiver.stop();
	}
}
