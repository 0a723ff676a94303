/*
 * Contract for handlers of received byte messages, given a logger through setLogger.
 */
package cn.com.jaldevel.dcsp2.socket.data;

import org.apache.log4j.Logger;

public interface DataReceivedExec {
	int DCSP_MSG_PREFIX_LENGTH = 4;

	void execute(byte[] data);

	void setLogger(Logger logger);
}
