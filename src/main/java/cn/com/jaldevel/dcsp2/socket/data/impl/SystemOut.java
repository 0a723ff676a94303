/*
 * Decodes each message with the platform default charset and prints it as one line.
 */
package cn.com.jaldevel.dcsp2.socket.data.impl;

import cn.com.jaldevel.dcsp2.socket.data.DataReceivedExec;

import org.apache.log4j.Logger;

/**
 * 直接将收到的数据输出到标准输出
 * 
 *
 */
public class SystemOut implements DataReceivedExec {
	private Logger log;

	@Override
	public void execute(byte[] data) {
		System.out.println(new String(data));
	}

	@Override
	public void setLogger(Logger logger) {
		this.log = logger;
	}
}
