/*
 * Puts a header, built once at construction, in front of every received message and sends the
 * result to a fixed next point. The header holds a destination code and this point's code, each as
 * a length byte followed by its bytes. An optional fixed-width message prefix follows them. The
 * leading length byte and destination have the layout that ForwardToOuterPoint parses to pick a
 * pipe.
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

public class ForwardToPayEasy implements DataReceivedExec {
	private String nextPoint;// 下一个节点的唯一标识
	/**
	 * Layout: [len(sendTo)][sendTo][len(thisCode)][thisCode][prefix, 0 or DCSP_MSG_PREFIX_LENGTH
	 * bytes].
	 */
	private byte[] thisPointHead;
	private int thisPointHeadLength;

	private Logger log;

	public ForwardToPayEasy(String thisPointUniqueCode, String sendTo, String nextPointUniqueCode, String dcspMsgPrefix)
			throws TooLongPointUniqueCodeException, TooLongDcspMsgPrefixException {
		byte[] tempUniqueCode = thisPointUniqueCode.getBytes();
		// Each code's length must fit its single header byte and is bounded by the pipe code
		// limit; the check counts encoded bytes, not characters.
		if (tempUniqueCode.length > ConnPipe.PIPE_UNIQUE_CODE_MAX_LENGTH) {
			throw new TooLongPointUniqueCodeException();
		}
		byte[] tempSendTo = sendTo.getBytes();
		if (tempSendTo.length > ConnPipe.PIPE_UNIQUE_CODE_MAX_LENGTH) {
			throw new TooLongPointUniqueCodeException();
		}

		byte[] tempDcspMsgPrefix;

		int dcspMsgPrefixLength = 0;

		// A null, empty or whitespace-only prefix is left out entirely; otherwise it is padded
		// with zero bytes to DCSP_MSG_PREFIX_LENGTH, e.g. "AB" becomes 'A','B',0,0.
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

		// Example: sendTo "X1", code "N" and prefix "AB" give 2+1+1+1+4 = 9 bytes:
		// 2,'X','1',1,'N','A','B',0,0.
		this.thisPointHead = new byte[tempSendTo.length + 1 + tempUniqueCode.length + 1 + dcspMsgPrefixLength];
		this.thisPointHead[0] = (byte) tempSendTo.length;
		System.arraycopy(tempSendTo, 0, this.thisPointHead, 1, tempSendTo.length);

		this.thisPointHead[tempSendTo.length + 1] = (byte) tempUniqueCode.length;
		System.arraycopy(tempUniqueCode, 0, this.thisPointHead, tempSendTo.length + 2, tempUniqueCode.length);

		System.arraycopy(tempDcspMsgPrefix, 0, this.thisPointHead,
				tempSendTo.length + tempUniqueCode.length + 2, dcspMsgPrefixLength);

		this.thisPointHeadLength = this.thisPointHead.length;
		nextPoint = nextPointUniqueCode;
	}

	@Override
	public void execute(byte[] data) {
		// The message follows the header unchanged; an empty message is still sent as the header
		// alone.
		byte[] toSend = new byte[data.length + thisPointHeadLength];
		System.arraycopy(thisPointHead, 0, toSend, 0, thisPointHeadLength);
		System.arraycopy(data, 0, toSend, thisPointHeadLength, data.length);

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
