/*
 * Shared helpers for the tests: they build pipe rows, empty the conn_pipe table, poll for
 * conditions and retry sends until a client connects. They also capture standard output and
 * provide Inbox, which records the data and connection events a pipe reports.
 */
package cn.com.jaldevel.dcsp2;

import cn.com.jaldevel.dcsp2.api.DcspClient;
import cn.com.jaldevel.dcsp2.exception.PipeUnreadyException;
import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.object.dao.iface.ConnPipeDAO;
import cn.com.jaldevel.dcsp2.socket.data.DataReceivedExec;
import cn.com.jaldevel.dcsp2.socket.data.DisconnectInfoAble;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.apache.log4j.Logger;

/**
 * Helpers of the tests: rows of conn_pipe, and a receiver that keeps what a pipe hands on.
 */
public class TestPipes {

	public static ConnPipe row(String code, int localPort, int connMode, int messType) {
		ConnPipe row = new ConnPipe(null, "pipe " + code, code, localPort, "localhost", 0, 1, 20, messType, 30,
				connMode, 0, 0, 0);
		// Rows start active, and a test sets active to 0 to make a sleeping pipe.
		row.setActive(1);
		return row;
	}

	public static ConnPipeDAO emptyTable() {
		// The concrete DAO instance is returned through its interface type, which the tests use
		// for saving and reading rows.
		ConnPipeDAO dao = cn.com.jaldevel.dcsp2.object.dao.ConnPipeDAO.getInstance();
		for (ConnPipe row : dao.findAll()) {
			dao.delete(row);
		}
		return dao;
	}

	/**
	 * Waits at most the given seconds for the condition.
	 */
	public static void waitFor(int seconds, BooleanSupplier condition) throws InterruptedException {
		// The condition is polled every 100 ms, up to seconds × 10 times. Example: waitFor(5, …)
		// checks at most 50 times. A timeout is silent, so callers assert the state themselves
		// afterwards.
		for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
	}

	/**
	 * Sends once the client's pipe has connected.
	 */
	public static void send(DcspClient client, byte[] data, String toFolder) throws Exception {
		// This retries while the client is not yet connected: attempts 0 to 50, 100 ms apart, or
		// about 5 seconds, before the last exception is thrown.
		for (int i = 0;; i++) {
			try {
				client.send(data, toFolder);
				return;
			} catch (PipeUnreadyException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	/**
	 * What a program's main prints to standard output.
	 */
	public static String printed(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			main.run();
		} finally {
			// System.out is restored even when main throws.
			System.setOut(out);
		}
		return printed.toString();
	}

	/**
	 * This serves as a pipe's DataReceivedExec and as its status listener. Events are recorded as
	 * "info <status>" and "disconnectInfo <flag>".
	 */
	public static class Inbox implements DataReceivedExec, DisconnectInfoAble {
		public final BlockingQueue<byte[]> messages = new LinkedBlockingQueue<byte[]>();
		public final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

		public void execute(byte[] data) {
			messages.add(data);
		}

		public void setLogger(Logger logger) {
		}

		public void info(int status) {
			events.add("info " + status);
		}

		public void disconnectInfo(boolean realtimeStop) {
			events.add("disconnectInfo " + realtimeStop);
		}

		public String next() throws InterruptedException {
			// This waits up to 5 seconds and returns null if nothing arrived.
			byte[] data = messages.poll(5, TimeUnit.SECONDS);
			return data == null ? null : new String(data);
		}

		public String nextEvent() throws InterruptedException {
			return events.poll(5, TimeUnit.SECONDS);
		}
	}
}
