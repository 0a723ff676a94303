/*
 * Builds a ConnPipe configuration from the constructor arguments and runs a ConnectionPipe on it
 * to the given server. The full constructor checks pipe mode and message type, fills in fixed
 * settings, attaches the data and status callbacks, and then starts the pipe. The two shorter
 * constructors delegate to it. send either passes bytes straight to the pipe or first prefixes
 * them with a length-tagged destination name, and stop halts the pipe.
 */
package cn.com.jaldevel.dcsp2.api;

import cn.com.jaldevel.dcsp2.exception.PipeUnreadyException;
import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.socket.ConnectionPipe;
import cn.com.jaldevel.dcsp2.socket.data.ConnectionStatusInfo;
import cn.com.jaldevel.dcsp2.socket.data.DataReceivedExec;
import cn.com.jaldevel.dcsp2.socket.data.DisconnectInfoAble;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * DCSP 编程接口 ，<p>
 * 建立远程通道的客户端， 在无论是发送端还是接收端，都可以建立远程通道的客户连接，然后把数据发送出去以及接收数据
 */
public class DcspClient {

	private static final long serialVersionUID = 1L;
	private ConnectionPipe pipe;
	
	/**
	 * Set once at class load: true when os.name is missing or starts with "win" or "Win". It only
	 * chooses the separator in the pipe's unique code.
	 */
	private static boolean sysFlag = false;

	static {
		Properties prop = System.getProperties();
		String os = prop.getProperty("os.name");
		if (os == null || os.startsWith("win") || os.startsWith("Win"))
		{
			sysFlag = true;
		}
		else
		{
			sysFlag = false;
		}
	}
	
	public DcspClient(String dcspServerAddr, int pipeMode, int messType,
			int clientPort, int dcspServerPort,
			DataReceivedExec dataReceivedExec, ConnectionStatusInfo connectionStatusInfo)
			throws Exception
	{
		ConnPipe cpipe = new ConnPipe();
		cpipe.setActive(1);
		if( sysFlag )
		{
			cpipe.setUniqueCode(dcspServerAddr+"_"+clientPort);
		}
		else 
		{
			cpipe.setUniqueCode(dcspServerAddr+":"+clientPort);	
		}

		cpipe.setCheckConnPerSeconds(50);
		// An unknown mode or message type throws a plain Exception before any ConnectionPipe is
		// created, so nothing is started.
		if( pipeMode == ConnPipe.CONN_MODE_ACTIVE 
				|| pipeMode == ConnPipe.CONN_MODE_PASSIVE
				|| pipeMode == ConnPipe.CONN_MODE_NORMAL)
		{
			cpipe.setConnMode(pipeMode);
		}
		else
		{
			throw new Exception("Wrong pipe mode .");
		}
		cpipe.setLocalPort(clientPort);
		cpipe.setLongConn(1);

		if( messType == ConnPipe.MESS_TYPE_AMP
				|| messType == ConnPipe.MESS_TYPE_BNK
				|| messType == ConnPipe.MESS_TYPE_CON
				|| messType == ConnPipe.MESS_TYPE_TRM)
		{
			cpipe.setMessType(messType);
		}
		else
		{
			throw new Exception("Wrong message type .");
		}
		cpipe.setRemoteAddr(dcspServerAddr);
		cpipe.setRemotePort(dcspServerPort);
		cpipe.setTimeOut(20);

		// The callbacks are attached before start() so they are already in place when the pipe
		// begins running.
		this.pipe = new ConnectionPipe(cpipe);
		this.pipe.setDataReceivedExec(dataReceivedExec);
		this.pipe.setConnectionStatusInfo(connectionStatusInfo);
		this.pipe.start();

	}
	
	public DcspClient(String dcspServerAddr, int pipeMode, int messType,
			int clientPort, int dcspServerPort,
			DataReceivedExec dataReceivedExec, DisconnectInfoAble disconnectInfoAble) throws Exception {
		// The argument must also be a ConnectionStatusInfo, or the cast throws ClassCastException.
		this(dcspServerAddr, pipeMode, messType, clientPort, dcspServerPort, dataReceivedExec, (ConnectionStatusInfo)disconnectInfoAble);
	}

	public DcspClient(String dcspServerAddr, int pipeMode, int messType,
			int clientPort, int dcspServerPort,
			DataReceivedExec dataReceivedExec) throws Exception {
		// Passes null as the connection status callback.
		this(dcspServerAddr, pipeMode, messType, clientPort, dcspServerPort, dataReceivedExec, null);

	}
	
	/**
	 * 发送字节数组
	 * @param data
	 * @throws PipeUnreadyException  通道没有连接好。
	 */
	public void send(byte[] data) throws PipeUnreadyException
	{
		this.pipe.send(data);
	}
	
	/**
	 * 向指定的地址发送数据
	 * @param data  消息数据
	 * @param toFolder  消息发向的地址，在服务端通过接收端的地址标识来识别
	 * @throws PipeUnreadyException
	 */
	public void send(byte[] data, String toFolder ) throws PipeUnreadyException
	{
		if( StringUtils.isNotBlank(toFolder))
		{
			byte[] folder = toFolder.getBytes();
			int length = folder.length;
			// The frame is one length byte, then the folder bytes, then the data. For folder "AB"
			// and 3 data bytes this gives 6 bytes: 2, 'A', 'B', d0, d1, d2.
			byte[] toSend = new byte[1+length+data.length];
			toSend[0] = (byte) length;
			System.arraycopy(folder, 0, toSend, 1, length);
			System.arraycopy(data, 0, toSend, 1+length, data.length);
			send(toSend);
		}
		else
		{
			send(data);
		}
	}
	
	
	public void stop() {
		this.pipe.stop(false);
	}
	
	

}
