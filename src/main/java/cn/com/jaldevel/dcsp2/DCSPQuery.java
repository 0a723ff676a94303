/*
 * Connects to the status query port on localhost, which is 8811 unless the first argument parses
 * as an int, and prints the whole reply.
 */
package cn.com.jaldevel.dcsp2;

import com.sun.xml.ws.util.ByteArrayBuffer;

import java.net.Socket;

public class DCSPQuery
{
	public static void main(String[] args)
	{
		int port = 8811;
		try
		{
			port = Integer.parseInt(args[0]);
		}
		catch(Exception e)
		{
			
		}

		try
		{
			Socket socket = new Socket("localhost", port);
			// A blank request makes PipeStatusQuery answer with the status of every pipe.
			socket.getOutputStream().write(" ".getBytes());
			ByteArrayBuffer buffer = new ByteArrayBuffer();
			buffer.write(socket.getInputStream());
			System.out.println(buffer.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
