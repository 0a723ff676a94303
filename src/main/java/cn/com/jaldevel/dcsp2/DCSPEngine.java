/*
 * Runs one connection pipe for each active row of the conn_pipe table and keeps the set of running
 * pipes in line with the table. A background loop acts on rows flagged for reload: it stops any
 * running pipe with that row's id, starts the row again if it is active, then clears the flag.
 * Each started pipe gets a DataReceivedExec chosen from the row's nextPoint, sendTo and message
 * prefix, and that exec decides where received data goes. The running pipes, keyed by unique code,
 * also answer the status texts served on port 8811.
 */
package cn.com.jaldevel.dcsp2;

import cn.com.jaldevel.dcsp2.exception.PipeAlreadyExistException;
import cn.com.jaldevel.dcsp2.exception.TooLongPointUniqueCodeException;
import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.object.dao.ConnPipeDAO;
import cn.com.jaldevel.dcsp2.socket.ConnectionPipe;
import cn.com.jaldevel.dcsp2.socket.LogEngine;
import cn.com.jaldevel.dcsp2.socket.LogFacotry;
import cn.com.jaldevel.dcsp2.socket.data.DataReceivedExec;
import cn.com.jaldevel.dcsp2.socket.data.impl.ForwardToNextPoint;
import cn.com.jaldevel.dcsp2.socket.data.impl.ForwardToOuterPoint;
import cn.com.jaldevel.dcsp2.socket.data.impl.ForwardToPayEasy;
import cn.com.jaldevel.dcsp2.socket.data.impl.ForwardToPayEasyAnyFolder;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 交换引擎：按表conn_pipe运行通道，把一个通道收到的数据转给另一个通道，并在8811端口回答状态查询。
 * 每DELETE_CHECK_PER_SECOND秒把标记为需要重新加载的通道停掉，激活的再按新配置启动。
 */
public class DCSPEngine {

	private static DCSPEngine instance;

	private final Logger logger = LogFacotry.getLog("DCSPEngine");

	/**
	 * Running pipes by unique code.
	 */
	private final Map<String, ConnectionPipe> pipes = new ConcurrentSkipListMap<String, ConnectionPipe>();

	/**
	 * Creation is synchronized, so callers on different threads share a single engine and a single
	 * pipe map.
	 */
	public static synchronized DCSPEngine getInstance() {
		if (instance == null) {
			instance = new DCSPEngine();
		}
		return instance;
	}

	/**
	 * Starts the status query server, flags every pipe for reload and starts the reload thread.
	 */
	public void startServer() throws IOException {
		// The query server starts before any pipe, so status queries on port 8811 work while the
		// first reload pass is still running.
		new PipeStatusQuery(8811, this).startQueryServer();
		// Every row is flagged here, so the first reload pass starts every active row; pipes come
		// up only through reloadPipes.
		ConnPipeDAO.getInstance().setAllPipeToReloaded();
		// The first pass runs at once and later passes follow every DELETE_CHECK_PER_SECOND
		// seconds; an interrupt ends the loop.
		Thread reloader = new Thread(() -> {
			while (true) {
				reloadPipes();
				try {
					Thread.sleep(ConnPipe.DELETE_CHECK_PER_SECOND * 1000L);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "PipeReloader");
		// As a daemon thread the reloader does not keep the JVM alive on its own.
		reloader.setDaemon(true);
		reloader.start();
	}

	/**
	 * Stops the pipe of each flagged row, starts it again from the row when the row is active, and
	 * clears the flag.
	 */
	private void reloadPipes() {
		// A null result is treated like an empty list.
		List<ConnPipe> rows = ConnPipeDAO.getInstance().getPipesToReload();
		if (rows == null) {
			return;
		}
		for (ConnPipe row : rows) {
			// A running pipe is matched by row id rather than unique code, so a row whose code was
			// edited still stops the pipe it started before. Removing entries while iterating is
			// allowed on a ConcurrentSkipListMap.
			for (ConnectionPipe pipe : pipes.values()) {
				if (row.getId().equals(pipe.getObjId())) {
					pipes.remove(pipe.getUniqueCode());
					pipe.stop(true);
				}
			}
			// A row with active null or anything other than 1 is only stopped, which is how a row
			// is put to sleep.
			if (row.getActive() != null && row.getActive().intValue() == 1) {
				try {
					startPipe(row);
				} catch (Exception e) {
					LogEngine.error(logger, "pipe [" + row.getUniqueCode() + "] not started", e);
				}
			}
			// The flag is cleared even when the start failed, so a failing row is tried again only
			// after it is flagged again.
			ConnPipeDAO.getInstance().finishPipeReloaed(row.getId());
		}
	}

	private void startPipe(ConnPipe row) throws Exception {
		if (row.getUniqueCode().length() > ConnPipe.PIPE_UNIQUE_CODE_MAX_LENGTH) {
			throw new TooLongPointUniqueCodeException(row.getUniqueCode());
		}
		// A second row with a code that is already running fails here; the pipe already running
		// keeps its port.
		if (pipes.containsKey(row.getUniqueCode())) {
			throw new PipeAlreadyExistException(row.getUniqueCode());
		}
		ConnectionPipe pipe = new ConnectionPipe(row);
		pipe.setDataReceivedExec(createDataReceivedExec(row));
		pipe.start();
		// The pipe is registered only after start returns, so a pipe whose port could not be bound
		// never shows as running.
		pipes.put(row.getUniqueCode(), pipe);
	}

	/**
	 * No next point: the message names its target. Else sendTo, then the message prefix, choose
	 * how this pipe's head is put before the message sent to the next point.
	 */
	private DataReceivedExec createDataReceivedExec(ConnPipe row) throws Exception {
		// Example from the tests: row C, with nextPoint B and sendTo X, gets ForwardToPayEasy. Row
		// D, with nextPoint B and only a prefix, gets ForwardToPayEasyAnyFolder. Row E, with only
		// nextPoint B, gets ForwardToNextPoint.
		if (StringUtils.isBlank(row.getNextPoint())) {
			return new ForwardToOuterPoint();
		}
		if (StringUtils.isNotBlank(row.getSendTo())) {
			return new ForwardToPayEasy(row.getUniqueCode(), row.getSendTo(), row.getNextPoint(), row.getDcspMsgPrefix());
		}
		if (StringUtils.isNotBlank(row.getDcspMsgPrefix())) {
			return new ForwardToPayEasyAnyFolder(row.getUniqueCode(), row.getNextPoint(), row.getDcspMsgPrefix());
		}
		return new ForwardToNextPoint(row.getNextPoint());
	}

	/**
	 * The running pipe of that unique code, or null.
	 */
	public ConnectionPipe getConnectionPipe(String uniqueCode) {
		return pipes.get(uniqueCode);
	}

	public String getConnPipeStatus(String uniqueCode) {
		// The code is trimmed, so a query line such as "B\r\n" finds pipe B.
		ConnectionPipe pipe = pipes.get(uniqueCode.trim());
		if (pipe == null) {
			return "No running pipe [" + uniqueCode.trim() + "]\r\n";
		}
		return statusLine(1, pipe);
	}

	/**
	 * Lines are numbered from 1 in unique-code order, because the skip-list map iterates its keys
	 * sorted.
	 */
	public String getAllConnPipeStatus() {
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (ConnectionPipe pipe : pipes.values()) {
			sb.append(statusLine(++n, pipe));
		}
		return sb.toString();
	}

	public String getAllSleepPipeStatus() {
		StringBuilder sb = new StringBuilder();
		// Rows that are not active are read from the table, since they have no running pipe; their
		// state is shown as "-".
		List<ConnPipe> rows = ConnPipeDAO.getInstance().getAllDeactivePipes();
		if (rows != null) {
			int n = 0;
			for (ConnPipe row : rows) {
				sb.append(statusLine(++n, "-", row.getUniqueCode(), row.getLocalPort(), row.getRemoteAddr(),
						row.getRemotePort(), row.getDesc()));
			}
		}
		return sb.toString();
	}

	private String statusLine(int n, ConnectionPipe pipe) {
		return statusLine(n, pipe.isConnected() ? "connected" : "unconnected", pipe.getUniqueCode(),
				pipe.getLocalPort(), pipe.getRemoteAddr(), pipe.getRemotePort(), pipe.getDesc());
	}

	/**
	 * [n] state uniqueCode localPort remoteAddr:remotePort desc
	 */
	private String statusLine(int n, String state, String uniqueCode, Object localPort, String remoteAddr,
			Object remotePort, String desc) {
		// Example: "[1] connected B 9112 localhost:0 target pipe\r\n"; null values print as
		// "null".
		return "[" + n + "] " + state + " " + uniqueCode + " " + localPort + " " + remoteAddr + ":" + remotePort
				+ " " + desc + "\r\n";
	}
}
