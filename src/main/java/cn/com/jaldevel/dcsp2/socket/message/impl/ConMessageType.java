/*
 * Frames data with a 3-byte head: a fixed 0x03 marker followed by the decimal length packed two
 * digits per byte, so the hex form of each byte reads as decimal digits. getMessSize reverses this
 * by joining the two bytes' hex strings and parsing the result as decimal. main runs the same
 * decoding on one sample head. Bodies over 2044 bytes are refused, and the heartbeat is the marker
 * followed by a zero length.
 */
package cn.com.jaldevel.dcsp2.socket.message.impl;

import cn.com.jaldevel.dcsp2.exception.ErrorHeadFormatException;
import cn.com.jaldevel.dcsp2.exception.TooLongMessageException;
import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.socket.message.MessageType;

public class ConMessageType implements MessageType {
	private static final int head_length = 3;

	public static final int max_data_byte_size = 2044;
	
	private static byte[] heartBeating = null;

	@Override
	public byte[] getBytesWithHeads(byte[] data) throws TooLongMessageException {
		int dataLength = data.length;
		if (dataLength > max_data_byte_size) {
			throw new TooLongMessageException();
		}
		
		byte[] head = new byte[head_length];
		head[0] = 0x03;
		
		// The decimal digits are reread as hex, so a 57-byte body stores 0x57 in head[2] and 0x00
		// in head[1].
		if (dataLength < 100) {
			head[1] = 0x00;
			head[2] = (byte)Integer.parseInt(String.valueOf(dataLength),16);
		}else if(dataLength < 9999){
			head[1] = (byte)Integer.parseInt(String.valueOf(dataLength/100),16);
			head[2] = (byte)Integer.parseInt(String.valueOf(dataLength%100),16);
		}else {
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
	
	/**
	 * Prints the size decoded from head {0x03,0x01,0x56}: the strings "01" and "56" are joined and
	 * read as decimal, giving 156.
	 */
	public static void main(String[] args) {
		byte[] head = new byte[head_length];
		head[0] = 0x03;
		head[1] = 0x01;
		head[2] = 0x56;
		int t1 = head[1];
		t1 = (t1 < 0 ? 256+t1 : t1 );
		String h1 = Integer.toHexString(t1);
		
	
		if (h1.length() < 2) {
			h1 = "0"+h1;
		}
		
		int t2 = head[2];
		t2 = (t2 < 0 ? 256+t2 : t2);
		String h2 = Integer.toHexString(t2);
		if (h2.length() < 2) {
			h2 = "0"+h2;
		}
		
		int t = Integer.parseInt(h1+h2);
		
		System.out.print(t);
	}

	@Override
	public int getMessSize(byte[] head) throws ErrorHeadFormatException {
		if (head.length != head_length) {
			throw new ErrorHeadFormatException();
		}
		try {
			int t1 = head[1];
			// Undoes the byte sign so that values 0x80..0xFF give the correct hex text instead of
			// a negative number.
			t1 = (t1 < 0 ? 256+t1 : t1 );
			String h1 = Integer.toHexString(t1);
			// The padding keeps a leading zero, so bytes 0x12 and 0x05 join as "1205" and not as
			// "125".
			if (h1.length() < 2) {
				h1 = "0"+h1;
			}
			
			int t2 = head[2];
			t2 = (t2 < 0 ? 256+t2 : t2 );
			String h2 = Integer.toHexString(t2);
			if (h2.length() < 2) {
				h2 = "0"+h2;
			}
			// 两个字节按十六进制拼接后作为十进制长度
			return Integer.parseInt(h1+h2);
		} catch (Exception e) {
			// A byte with hex letters, such as 0x1A ("1a"), makes the decimal parse fail and ends
			// up here. head[0] is never examined.
			e.printStackTrace();
			throw new ErrorHeadFormatException();
		}
	}

	@Override
	public byte[] getHeartBeatPackage() {
		if (heartBeating == null) {
			// Built once: the 0x03 marker followed by a length of zero.
			heartBeating = new byte[head_length];
			heartBeating[0] = 0x03;
			heartBeating[1] = 0x00;
			heartBeating[2] = 0x00;
		}
		return heartBeating;
	}

	@Override
	public int getMessageType() {
		return ConnPipe.MESS_TYPE_CON;
	}

	@Override
	public byte[] getBytesWithoutHeads(byte[] head, byte[] data)
			throws TooLongMessageException {
		return data;
	}

}
