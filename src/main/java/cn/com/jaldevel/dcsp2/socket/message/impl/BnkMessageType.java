/*
 * Frames data by adding a 4-character ASCII decimal length, zero-padded, and parses that head back
 * into the body length. Bodies over 4000 bytes are refused when framing. The heartbeat is the head
 * "0000", which announces an empty body.
 */
package cn.com.jaldevel.dcsp2.socket.message.impl;

import cn.com.jaldevel.dcsp2.exception.ErrorHeadFormatException;
import cn.com.jaldevel.dcsp2.exception.TooLongMessageException;
import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.socket.message.MessageType;

public class BnkMessageType implements MessageType {
	
	private static final int head_length = 4;

	public static final int max_data_byte_size = 4000;
	
	private static byte[] heartBeating = null;

	@Override
	public byte[] getBytesWithHeads(byte[] data) throws TooLongMessageException {
		int dataLength = data.length;
		if (dataLength > max_data_byte_size) {
			throw new TooLongMessageException();
		}
		String length = String.valueOf(dataLength);
		
		byte[] head = null;
		// The digit count picks the padding so the head always has four characters: 57 bytes gives
		// "0057" and 4000 gives "4000"; a length with more digits goes to the default branch and
		// is refused.
		switch (length.length()) {
		case 1:
			// getBytes uses the platform default charset, and in ASCII-compatible charsets each
			// digit becomes one byte, so the head stays 4 bytes.
			head = ("000" + length).getBytes();
			break;
		case 2:
			head = ("00" + length).getBytes();
			break;
		case 3:
			head = ("0" + length).getBytes();
			break;
		case 4:
			head = length.getBytes();
			break;
		default:
			throw new TooLongMessageException();
		}
		int headLength = head.length;
		byte[] ret = new byte[headLength + dataLength];
		System.arraycopy(head, 0, ret, 0, headLength);
		System.arraycopy(data, 0, ret, headLength, dataLength);
		return ret;
	}

	@Override
	public int getHeadLength() {
		return head_length;
	}

	@Override
	public int getMessSize(byte[] head) throws ErrorHeadFormatException {
		if (head.length != head_length) {
			throw new ErrorHeadFormatException("head.length!=head_length");
		}
		int ret;
		try{
			// parseInt accepts a leading sign, so a head such as "-012" parses to -12 and is
			// stopped by the check below; a head with non-digit characters ends in
			// ErrorHeadFormatException.
			ret = Integer.parseInt(new String(head));
		}catch (Exception e) {
			throw new ErrorHeadFormatException("parse head length error");
		}
		// Decoding checks only for negative values and does not apply the 4000 cap, so the head
		// "9999" returns 9999.
		if (ret < 0) {
			throw new ErrorHeadFormatException("parse head length error");
		}
		return ret;
		
	}

	@Override
	public byte[] getHeartBeatPackage() {
		if (heartBeating == null) {
			heartBeating = "0000".getBytes();
		}
		return heartBeating;
	}

	@Override
	public int getMessageType() {
		return ConnPipe.MESS_TYPE_BNK;
	}

	@Override
	public byte[] getBytesWithoutHeads(byte[] head, byte[] data)
			throws TooLongMessageException {
		return data;
	}

}
