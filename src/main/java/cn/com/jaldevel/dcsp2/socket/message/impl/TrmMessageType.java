/*
 * Frames data with a 2-byte big-endian binary length and decodes that head back into a size.
 * Bodies over 1098 bytes are refused when framing. The heartbeat is two zero bytes, created once
 * and shared.
 */
package cn.com.jaldevel.dcsp2.socket.message.impl;

import cn.com.jaldevel.dcsp2.exception.ErrorHeadFormatException;
import cn.com.jaldevel.dcsp2.exception.TooLongMessageException;
import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.socket.message.MessageType;

public class TrmMessageType implements MessageType {
	
	private static final int head_length = 2;

	public static final int max_data_byte_size = 1098;
	
	private static byte[] heartBeating = null;

	@Override
	public byte[] getBytesWithHeads(byte[] data) throws TooLongMessageException {
		int dataLength = data.length;
		if (dataLength > max_data_byte_size) {
			throw new TooLongMessageException();
		}

		byte[] head = new byte[head_length];
		// A 300-byte body gives head {1, 44}, since 300 = 1*256+44; with the 1098 cap the high
		// byte is at most 4, so the casts keep the value.
		head[0] = (byte) (dataLength / 256);
		head[1] = (byte) (dataLength % 256);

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
			throw new ErrorHeadFormatException();
		}
		try {
			// The sign of each byte is undone before combining, so {0x01,0x2C} gives 300 and
			// {0xFF,0xFF} gives 65535; decoding does not apply the 1098 cap.
			return (head[0] < 0 ? 256 + head[0] : head[0]) * 256
					+ (head[1] < 0 ? 256 + head[1] : head[1]);
		} catch (Exception e) {
			throw new ErrorHeadFormatException();
		}

	}

	@Override
	public byte[] getHeartBeatPackage() {
		// Created on first call and reused, so every caller gets the same array.
		if (heartBeating == null) {
			heartBeating = new byte[head_length];
			heartBeating[0] = 0x00;
			heartBeating[1] = 0x00;
		}
		return heartBeating;
	}

	@Override
	public int getMessageType() {
		return ConnPipe.MESS_TYPE_TRM;
	}

	@Override
	public byte[] getBytesWithoutHeads(byte[] head, byte[] data)
			throws TooLongMessageException {
		return data;
	}


}
