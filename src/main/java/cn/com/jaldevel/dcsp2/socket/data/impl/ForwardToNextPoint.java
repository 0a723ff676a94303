/*
 * Relays each received message unchanged to one fixed point, looking up that point's pipe through
 * the engine singleton on every call.
 */
package cn.com.jaldevel.dcsp2.socket.data.impl;

import cn.com.jaldevel.dcsp2.DCSPEngine;
import cn.com.jaldevel.dcsp2.exception.PipeUnreadyException;
import cn.com.jaldevel.dcsp2.socket.ConnectionPipe;
import cn.com.jaldevel.dcsp2.socket.data.DataReceivedExec;

import org.apache.log4j.Logger;

public class ForwardToNextPoint implements DataReceivedExec {

	private String nextPoint;// 下一个节点的唯一标识

	private Logger log;

	public ForwardToNextPoint(String nextPoint) {
		this.nextPoint = nextPoint;
	}

	@Override
	public void execute(byte[] received) {
		// The pipe is looked up per message, not stored; when none exists or it is not ready, the
		// message is logged and dropped, not retried.
		ConnectionPipe pipe = DCSPEngine.getInstance().getConnectionPipe(nextPoint);
		if (pipe == null) {
			log.warn("No pipe exist:[" + nextPoint + "]");
			return;
		}
		try {
			pipe.send(received);
		} catch (PipeUnreadyException e) {
			log.error("send data failed  to [" + nextPoint + "]");
		}
	}

	@Override
	public void setLogger(Logger logger) {
		this.log = logger;
	}
}
