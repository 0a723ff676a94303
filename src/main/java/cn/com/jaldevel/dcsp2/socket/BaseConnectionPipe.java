/*
 * Holds the settings of one connection pipe, copied from a persisted ConnPipe when it is built.
 * The constructor rejects an unknown connection mode, resolves the message type, fills absent
 * flags and the buffer size with defaults, and finally creates a logger named after the pipe's
 * unique code. Beyond that the class is getters and setters over protected fields.
 * setCheckConnPerSecond is the only one with logic: it replaces non-positive values.
 */
package cn.com.jaldevel.dcsp2.socket;

import cn.com.jaldevel.dcsp2.exception.UnknownConnectionModeException;
import cn.com.jaldevel.dcsp2.exception.UnknownMessageTypeException;
import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.socket.message.MessageType;
import cn.com.jaldevel.dcsp2.socket.message.MessageTypeUtil;

import org.apache.log4j.Logger;

public class BaseConnectionPipe {
	/**
	 * Equals 60 000, which is one minute when read as milliseconds, as socket timeouts are.
	 */
	public static final int DEFAULT_SOCKET_RECEIVE_TIME_OUT = 1000 * 60 * 1;

	/**
	 * Created last in the constructor through LogFacotry, so it is keyed by uniqueCode and each
	 * construction reconfigures log4j for that name.
	 */
	protected Logger logger;

	protected String objId;
	protected String objName;
	protected String uniqueCode;
	protected String desc;

	protected int localPort;
	protected String remoteAddr;
	protected int remotePort;
	protected int longConn;
	protected int timeOut;
	protected MessageType messType;
	protected int connMode;
	/**
	 * Not read from ConnPipe; stays 0 unless setErrorExec is called.
	 */
	protected int errorExec;
	protected int active;
	protected int checkConnPerSecond;
	protected int isServerConn;

	/**
	 * Filled from ConnPipe.getNextPoint.
	 */
	protected String nextPointUniqueCode;

	protected String dcspMsgPrefix;
	protected String sendTo;
	protected int maxBufferSize;

	public BaseConnectionPipe(ConnPipe cp)
			throws UnknownMessageTypeException, UnknownConnectionModeException {
		// The mode is checked before any field is set, so a null mode or one that is not ACTIVE,
		// NORMAL or PASSIVE throws UnknownConnectionModeException and builds nothing.
		if (cp.getConnMode() == null
				|| (cp.getConnMode().intValue() != ConnPipe.CONN_MODE_ACTIVE
						&& cp.getConnMode().intValue() != ConnPipe.CONN_MODE_NORMAL && cp
						.getConnMode().intValue() != ConnPipe.CONN_MODE_PASSIVE)) {
			throw new UnknownConnectionModeException();
		}
		this.setConnMode(cp.getConnMode());
		// An unrecognized message type surfaces here as UnknownMessageTypeException, declared by
		// this constructor.
		this.setMessType(MessageTypeUtil.getInstance().getMessageType(
				cp.getMessType()));
		this.setDcspMsgPrefix(cp.getDcspMsgPrefix());
		this.setActive(cp.getActive());
		this.setUniqueCode(cp.getUniqueCode());
		this.setDesc(cp.getDesc());
		this.setLocalPort(cp.getLocalPort());
		this.setLongConn(cp.getLongConn());
		// Null-guarded wrapper values fall back to 0, and maxBuffer falls back to
		// ConnPipe.DEFAULT_BUFFER_SIZE.
		this.setServerConn(cp.getServerConn() == null ? 0 : cp.getServerConn()
				.intValue());
		this.setObjId(cp.getId());
		this.setObjName(cp.getName());
		this.setRemoteAddr(cp.getRemoteAddr());
		this.setRemotePort(cp.getRemotePort());
		this.setTimeOut(cp.getTimeOut());
		// Passes through setCheckConnPerSecond, so a stored 0 becomes 5.
		this.setCheckConnPerSecond(cp.getCheckConnPerSeconds());
		this.setNextPointUniqueCode(cp.getNextPoint());
		this.setSendTo(cp.getSendTo());
		this.setMaxBufferSize(cp.getMaxBuffer() == null ? ConnPipe.DEFAULT_BUFFER_SIZE : cp
				.getMaxBuffer().intValue());
		this.setSendHeart(cp.getSendHeart() == null ? 0 : cp.getSendHeart()
				.intValue());
		this.setCheckHeart(cp.getCheckHeart() == null ? 0 : cp.getCheckHeart()
				.intValue());
		this.setMutipleConn(cp.getMutipleConn() == null ? 0 : cp
				.getMutipleConn().intValue());
		// Must follow setUniqueCode, because the unique code is the logger's name and its file
		// name.
		logger = LogFacotry.getLog(this.getUniqueCode());
	}

	/**
	 * Field initializers run before the constructor body whatever their position, so this 0 is set
	 * first and never overwrites constructor values. With no setter here, only subclasses or
	 * package code change it.
	 */
	protected int sendBufferSize = 0;

	/**
	 * These three flags are set from ConnPipe in the constructor, as 0 when the stored value is
	 * null.
	 */
	protected int isMutipleConn;
	protected int isCheckHeart;
	protected int isSendHeart;

	public int getMutipleConn() {
		return isMutipleConn;
	}

	public void setMutipleConn(int isMutipleConn) {
		this.isMutipleConn = isMutipleConn;
	}

	public int getSendBufferSize() {
		return sendBufferSize;
	}

	public int getSendHeart() {
		return isSendHeart;
	}

	public void setSendHeart(int isSendHeart) {
		this.isSendHeart = isSendHeart;
	}

	public int getCheckHeart() {
		return isCheckHeart;
	}

	public void setCheckHeart(int isCheckHeart) {
		this.isCheckHeart = isCheckHeart;
	}

	public int getMaxBufferSize() {
		return maxBufferSize;
	}

	public void setMaxBufferSize(int maxBufferSize) {
		this.maxBufferSize = maxBufferSize;
	}

	public String getSendTo() {
		return sendTo;
	}

	public void setSendTo(String sendTo) {
		this.sendTo = sendTo;
	}

	public String getDcspMsgPrefix() {
		return dcspMsgPrefix;
	}

	public void setDcspMsgPrefix(String dcspMsgPrefix) {
		this.dcspMsgPrefix = dcspMsgPrefix;
	}

	public String getNextPointUniqueCode() {
		return nextPointUniqueCode;
	}

	public void setNextPointUniqueCode(String nextPointUniqueCode) {
		this.nextPointUniqueCode = nextPointUniqueCode;
	}

	public int getServerConn() {
		return isServerConn;
	}

	public void setServerConn(int isServerConn) {
		this.isServerConn = isServerConn;
	}

	public int getConnMode() {
		return connMode;
	}

	public void setConnMode(int connMode) {
		this.connMode = connMode;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getObjName() {
		return objName;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}

	public String getUniqueCode() {
		return uniqueCode;
	}

	public void setUniqueCode(String uniqueCode) {
		this.uniqueCode = uniqueCode;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getLocalPort() {
		return localPort;
	}

	public void setLocalPort(int localPort) {
		this.localPort = localPort;
	}

	public String getRemoteAddr() {
		return remoteAddr;
	}

	public void setRemoteAddr(String remoteAddr) {
		this.remoteAddr = remoteAddr;
	}

	public int getRemotePort() {
		return remotePort;
	}

	public void setRemotePort(int remotePort) {
		this.remotePort = remotePort;
	}

	public int getLongConn() {
		return longConn;
	}

	public void setLongConn(int longConn) {
		this.longConn = longConn;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public MessageType getMessType() {
		return messType;
	}

	public void setMessType(MessageType messType) {
		this.messType = messType;
	}

	public int getErrorExec() {
		return errorExec;
	}

	public void setErrorExec(int errorExec) {
		this.errorExec = errorExec;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public int getCheckConnPerSecond() {
		return checkConnPerSecond;
	}

	public void setCheckConnPerSecond(int checkConnPerSecond) {
		// Non-positive input is replaced by 5: 0 and -3 both give 5, while 10 stays 10.
		if (checkConnPerSecond <= 0) {
			this.checkConnPerSecond = 5;
		} else {
			this.checkConnPerSecond = checkConnPerSecond;
		}
	}
}
