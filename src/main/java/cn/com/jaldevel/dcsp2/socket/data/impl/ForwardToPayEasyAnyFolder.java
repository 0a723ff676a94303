/*
 * Inserts this point's code, plus an optional fixed-width prefix, into each message right after a
 * destination field the message already carries. The result is then sent to a fixed next point.
 * The destination comes from each message's own leading length byte and bytes, so one instance
 * serves any destination. Messages without a valid destination field, or with no pipe to send on,
 * are logged and dropped.
 */
package cn.com.jaldevel.dcsp2.socket.data.impl;

import cn.com.jaldevel.dcsp2.DCSPEngine;
import cn.com.jaldevel.dcsp2.exception.PipeUnreadyException;
import cn.com.jaldevel.dcsp2.exception.TooLongDcspMsgPrefixException;
import cn.com.jaldevel.dcsp2.exception.TooLongPointUniqueCodeException;
import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.socket.ConnectionPipe;
import cn.com.jaldevel.dcsp2.socket.data.DataReceivedExec;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ForwardToPayEasyAnyFolder implements DataReceivedExec {

	private String nextPoint;// 下一个节点的唯一标识
	/**
	 * Layout: [len(thisCode)][thisCode][prefix, 0 or DCSP_MSG_PREFIX_LENGTH bytes].
	 */
	private byte[] thisPointHead;
	private int thisPointHeadLength;

	private Logger log;

	public ForwardToPayEasyAnyFolder(String thisPointUniqueCode, String nextPointUniqueCode, String dcspMsgPrefix)
			throws TooLongPointUniqueCodeException, TooLongDcspMsgPrefixException {
		byte[] tempUniqueCode = thisPointUniqueCode.getBytes();
		if (tempUniqueCode.length > ConnPipe.PIPE_UNIQUE_CODE_MAX_LENGTH) {
			throw new TooLongPointUniqueCodeException();
		}
		byte[] tempDcspMsgPrefix;

		int dcspMsgPrefixLength = 0;

		// A blank prefix is left out; otherwise it is zero-padded to DCSP_MSG_PREFIX_LENGTH, e.g.
		// "AB" becomes 'A','B',0,0.
		if (StringUtils.isNotBlank(dcspMsgPrefix)) {
			int l = dcspMsgPrefix.length();
			if (l > DCSP_MSG_PREFIX_LENGTH) {
				throw new TooLongDcspMsgPrefixException();
			}

			tempDcspMsgPrefix = new byte[DCSP_MSG_PREFIX_LENGTH];

			dcspMsgPrefixLength = DCSP_MSG_PREFIX_LENGTH;

			System.arraycopy(dcspMsgPrefix.getBytes(), 0, tempDcspMsgPrefix, 0, l);
		} else {
			tempDcspMsgPrefix = new byte[0];
		}

		this.thisPointHead = new byte[tempUniqueCode.length + 1 + dcspMsgPrefixLength];
		this.thisPointHead[0] = (byte) tempUniqueCode.length;
		System.arraycopy(tempUniqueCode, 0, this.thisPointHead, 1, tempUniqueCode.length);

		System.arraycopy(tempDcspMsgPrefix, 0, this.thisPointHead, tempUniqueCode.length + 1,
				dcspMsgPrefixLength);

		this.thisPointHeadLength = this.thisPointHead.length;
		nextPoint = nextPointUniqueCode;
	}

	@Override
	public void execute(byte[] data) {
		if (data.length < 1) {
			log.warn("Handless data :[" + new String(data) + "] , [" + data.length + "]bytes");
			return;
		}
		// The byte is signed, so lengths above 127 read as negative and are rejected. A length of
		// data.length - 1 leaves an empty body, which is still sent.
		int sendToLength = data[0];
		if (sendToLength < 0 || sendToLength > data.length - 1) {
			log.warn("Handless data :[" + new String(data) + "] , [" + data.length + "]bytes");
			return;
		}

		// Example: data 2,'X','1','h','i' with head 1,'N' gives 7 bytes 2,'X','1',1,'N','h','i',
		// i.e. destination field, then header, then body.
		byte[] toSend = new byte[data.length + thisPointHeadLength];
		System.arraycopy(data, 0, toSend, 0, sendToLength + 1);
		System.arraycopy(thisPointHead, 0, toSend, sendToLength + 1, thisPointHeadLength);
		System.arraycopy(data, sendToLength + 1, toSend, sendToLength + 1 + thisPointHeadLength,
				data.length - sendToLength - 1);

		ConnectionPipe pipe = DCSPEngine.getInstance().getConnectionPipe(nextPoint);
		if (pipe == null) {
			log.warn("No pipe exist:[" + nextPoint + "]");
			log.warn("Handless data :[" + new String(data) + "] , [" + data.length + "]bytes");
			return;
		}
		try {
			pipe.send(toSend);
		} catch (PipeUnreadyException e) {
			log.warn("Pipe is unready to send data:[" + nextPoint + "]");
		}
	}

	@Override
	public void setLogger(Logger logger) {
		this.log = logger;
	}
}
