/*
 * Extends the status callback with notice of an active, possibly immediate, disconnect.
 */
package cn.com.jaldevel.dcsp2.socket.data;

public interface DisconnectInfoAble extends ConnectionStatusInfo {
	/**
	 * 有主动断开连接的信息
	 * @param realtimeStop 即时主动中断连接，如果没有即时中断，就是平滑含速逐渐断发送开连接。
	 */
	void disconnectInfo(boolean realtimeStop);

}
