/*
 * Routes each message by an address carried inside it. The first byte gives the length of a point
 * code, the next bytes are that code, and the remaining bytes are sent to the pipe registered
 * under that code. Malformed messages, unknown points and unready pipes are logged and the message
 * is dropped.
 */
package cn.com.jaldevel.dcsp2.socket.data.impl;

import cn.com.jaldevel.dcsp2.DCSPEngine;
import cn.com.jaldevel.dcsp2.exception.PipeUnreadyException;
import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.socket.ConnectionPipe;
import cn.com.jaldevel.dcsp2.socket.data.DataReceivedExec;

import org.apache.log4j.Logger;

public class ForwardToOuterPoint implements DataReceivedExec {
	private Logger log;

	@Override
	public void execute(byte[] received) {
		if (received.length < 1) {
			if (log.isDebugEnabled()) {
				log.warn("Handless data :[" + new String(received) + "] , [" + received.length + "]bytes");
			}
			return;
		}
		// The length byte is signed, so values above 127 read as negative and are rejected below.
		// Example: 3,'a','b','c','x','y' gives code "abc" and payload 'x','y'.
		int headLength = received[0];
		// A length equal to received.length - 1 passes and yields an empty payload, which is still
		// sent.
		if (headLength < 0 || headLength > ConnPipe.PIPE_UNIQUE_CODE_MAX_LENGTH || headLength > received.length - 1) {
			if (log.isDebugEnabled()) {
				log.warn("Handless data :[" + new String(received) + "] , [" + received.length + "]bytes");
			}
			return;
		}
		byte[] nextPoint = new byte[headLength];
		byte[] data = new byte[received.length - 1 - headLength];
		System.arraycopy(received, 1, nextPoint, 0, headLength);
		System.arraycopy(received, 1 + headLength, data, 0, data.length);
		// Decoded with the platform default charset, so it must match how the sender encoded the
		// code.
		String nextPointUniqueCode = new String(nextPoint);
		ConnectionPipe pipe = DCSPEngine.getInstance().getConnectionPipe(nextPointUniqueCode);
		if (pipe == null) {
			if (log.isDebugEnabled()) {
				log.warn("No pipe exist:[" + nextPointUniqueCode + "]");
				log.warn("Handless data :[" + new String(received) + "] , [" + received.length + "]bytes");
			}
			return;
		}
		try {
			pipe.send(data);
		} catch (PipeUnreadyException e) {
			log.warn("Pipe is unready to send data:[" + nextPointUniqueCode + "]");
		}
	}

	@Override
	public void setLogger(Logger logger) {
		this.log = logger;
	}
}
