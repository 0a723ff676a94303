/*
 * Maps an integer message-type code, matched against the ConnPipe constants, to a new framing
 * object for that protocol. Callers reach it through one lazily created shared instance. Unknown
 * codes are logged and then raised as UnknownMessageTypeException.
 */
package cn.com.jaldevel.dcsp2.socket.message;

import cn.com.jaldevel.dcsp2.exception.UnknownMessageTypeException;
import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.socket.message.impl.AmpMessageType;
import cn.com.jaldevel.dcsp2.socket.message.impl.BnkMessageType;
import cn.com.jaldevel.dcsp2.socket.message.impl.ConMessageType;
import cn.com.jaldevel.dcsp2.socket.message.impl.TrmMessageType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MessageTypeUtil {

	private final Log log = LogFactory.getLog(MessageTypeUtil.class);
	
	private static MessageTypeUtil instance;
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static MessageTypeUtil getInstance(){
		if (instance == null) {
			instance = new MessageTypeUtil();
		}
		return instance;
	}
	
	/**
	 * Each call builds a fresh framing object, but the head sizes and heartbeat arrays in those
	 * classes are static, so all instances of one type share them.
	 */
	public MessageType getMessageType(int messType) throws UnknownMessageTypeException{
		switch (messType) {
		case ConnPipe.MESS_TYPE_AMP:
			return new AmpMessageType();
		case ConnPipe.MESS_TYPE_BNK:
			return new BnkMessageType();
		case ConnPipe.MESS_TYPE_TRM:
			return new TrmMessageType();
		case ConnPipe.MESS_TYPE_CON:
			return new ConMessageType();
		default:
			log.error("unknown message type :"+messType);
			throw new UnknownMessageTypeException("unknown message type :"+messType);
		}
	}
}
