/*
 * Takes a target file at construction. execute decodes each message with the platform default
 * charset and prints it as one line to standard output.
 */
package cn.com.jaldevel.dcsp2.socket.data.impl;

import cn.com.jaldevel.dcsp2.socket.data.DataReceivedExec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 直接将收到的数据输出到标准输出
 * 
 *
 */
public class WriteToFile implements DataReceivedExec {
	private int testNum = 1000;

	private boolean finish = false;

	private List<String> lines = new ArrayList<String>();

	private File fileToWrite;

	private Logger log;

	public WriteToFile(File file) {
		this.fileToWrite = file;
	}

	@Override
	public void execute(byte[] data) {
		System.out.println(new String(data));
	}

	@Override
	public void setLogger(Logger logger) {
		this.log = logger;
	}

}
