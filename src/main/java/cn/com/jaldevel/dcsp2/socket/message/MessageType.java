package cn.com.jaldevel.dcsp2.socket.message;

import cn.com.jaldevel.dcsp2.exception.ErrorHeadFormatException;
import cn.com.jaldevel.dcsp2.exception.TooLongMessageException;

/**
 * Framing for one wire protocol: a fixed-length head that carries the body length, then the body.
 * getMessSize turns a head of getHeadLength() bytes into that length.
 */
public interface MessageType {
	
	/**
	 * Numeric code of this framing. It equals the case that MessageTypeUtil maps to the
	 * implementation.
	 */
	public int getMessageType();
	/**
	 * @return 头的长度
	 */
	public int getHeadLength();
	/**
	 * 传进来一个byte[]数组,经过我的塑造,还回给我
	 * @param data 原始数据
	 * @return 带头处理的报文
	 */
	public byte[] getBytesWithHeads(byte[] data) throws TooLongMessageException;
	
	/**
	 * Every implementation here ignores head and returns data unchanged.
	 */
	public byte[] getBytesWithoutHeads(byte[] head,byte[] data) throws TooLongMessageException;
	/**
	 * 根据头,返回后面的长度
	 * @return 报文体的长度
	 * @throws ErrorHeadFormatException 当头的格式不正确的时候，就抛出异常
	 */
	public int getMessSize(byte[] head) throws ErrorHeadFormatException ;
	
	/**
	 * 获得心跳
	 */
	public byte[] getHeartBeatPackage();
}
