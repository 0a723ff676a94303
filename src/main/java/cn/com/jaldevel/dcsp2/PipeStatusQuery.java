/*
 * Runs a single-threaded TCP server that answers one status request per connection from the
 * engine's pipe state. startQueryServer must be called first, because it binds the port and then
 * starts the thread. run then loops forever, accepting a socket, reading a request, writing a
 * reply and closing the socket.
 */
package cn.com.jaldevel.dcsp2;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.commons.lang.StringUtils;

/**
 * 该线程用于查询连接通道的状态
 * @className cn.com.jaldevel.dcsp2.PipeStatusQuery 
 */
public class PipeStatusQuery extends Thread
{
	private ServerSocket serverSocket;
	private DCSPEngine engine;
	
	private int port;
	
	public PipeStatusQuery(int port, DCSPEngine engine)
	{
		this.setName("PipeStatusQueryServer");
		this.port = port;
		this.engine = engine;
	}
	
	public void startQueryServer() throws IOException
	{
		this.serverSocket = new ServerSocket(this.port);
		this.start();
	}
	
	public void run()
	{
		Socket socket = null;
		
		while(true)
		{
			try
			{
				socket = this.serverSocket.accept();

				// Only one read of up to 64 bytes is taken, so a longer request text is cut short.
				byte[] buffer = new byte[0x40];
				int count = socket.getInputStream().read(buffer);
				// 客户端未发送数据即关闭连接
				if(count < 0)
				{
					continue;
				}
				byte[] input = new byte[count];
				System.arraycopy(buffer, 0, input, 0, count);
				String inputStr = new String(input);
				String ret = "";
				// A blank request gets the connected and sleeping pipe statuses joined together.
				// Any other text is passed to getConnPipeStatus.
				if(StringUtils.isNotBlank(inputStr))
				{
					ret = this.engine.getConnPipeStatus(inputStr);
				}
				else
				{
					ret = this.engine.getAllConnPipeStatus();
					ret += this.engine.getAllSleepPipeStatus();
				}
				socket.getOutputStream().write(ret.getBytes());
			}
			catch(IOException e)
			{
				
			}
			finally
			{
				try
				{
					socket.close();
				}
				catch(Exception e)
				{
					
				}
			}
		}
	}
}
