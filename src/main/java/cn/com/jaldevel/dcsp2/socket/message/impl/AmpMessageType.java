/*
 * Reads a 4-byte head as a big-endian unsigned body length, capped at 65535. Outgoing data is
 * passed back without any head added. The heartbeat is an empty array, created once and shared by
 * every instance.
 */
package cn.com.jaldevel.dcsp2.socket.message.impl;

import cn.com.jaldevel.dcsp2.exception.ErrorHeadFormatException;
import cn.com.jaldevel.dcsp2.exception.TooLongMessageException;
import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.socket.message.MessageType;

public class AmpMessageType implements MessageType {
	
	private static final int head_length = 4;

	public static final int max_data_byte_size = 65535;
	
	private static byte[] heartBeating = null;

	@Override
	public byte[] getBytesWithHeads(byte[] data) throws TooLongMessageException {
        return data;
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
		int ret = 0;
		try{
			// Each signed byte (-128..127) is first mapped to 0..255 and then weighted by its
			// position, so head {0x00,0x00,0x01,0x02} gives 1*256+2 = 258.
			ret = (head[3] < 0 ? 256+head[3] : head[3] );
			ret += ((head[2] < 0 ? 256+head[2] : head[2] ) * 256);
			ret += ((head[1] < 0 ? 256+head[1] : head[1] ) * 256 *256);
			ret += ((head[0] < 0 ? 256+head[0] : head[0] ) * 256 * 256 * 256);
		}catch (Exception e) {
			throw new ErrorHeadFormatException();
		}
		// A head[0] of 0x80 or more overflows the int, since 128*256^3 wraps to a negative value;
		// such results, and any length over 65535, are rejected.
		if (ret < 0 || ret > max_data_byte_size) {
			throw new ErrorHeadFormatException();
		}
		return ret;
	}

	@Override
	public byte[] getHeartBeatPackage() {
		// Created on first use and then reused, so every caller receives the same array.
		if (heartBeating == null) {
			heartBeating = new byte[0];
		}
		return heartBeating;
	}

	@Override
	public int getMessageType() {
		return ConnPipe.MESS_TYPE_AMP;
	}

	@Override
	public byte[] getBytesWithoutHeads(byte[] head, byte[] data)
			throws TooLongMessageException {
		return data;
	}

}
