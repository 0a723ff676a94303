/*
 * Tests the engine end to end against the conn_pipe table, using pipe rows on ports 9111 to 9120
 * that all listen for a DcspClient to dial in. One test checks how messages are routed from each
 * source pipe to pipe B. The other checks the status text served on port 8811 and how flagged rows
 * are stopped, restarted or rejected by the reloader. Both depend on the table set up once in
 * startEngine and on the engine singleton, which keeps running across the tests.
 */
package cn.com.jaldevel.dcsp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.jaldevel.dcsp2.TestPipes.Inbox;
import cn.com.jaldevel.dcsp2.api.DcspClient;
import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.object.dao.iface.ConnPipeDAO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DCSPEngineTest {

	private static ConnPipeDAO dao;
	private static DCSPEngine engine = DCSPEngine.getInstance();

	@BeforeClass
	public static void startEngine() throws Exception {
		dao = TestPipes.emptyTable();
		dao.save(TestPipes.row("A", 9111, ConnPipe.CONN_MODE_PASSIVE, ConnPipe.MESS_TYPE_BNK));
		ConnPipe b = TestPipes.row("B", 9112, ConnPipe.CONN_MODE_PASSIVE, ConnPipe.MESS_TYPE_BNK);
		b.setDesc("target pipe");
		dao.save(b);
		ConnPipe c = TestPipes.row("C", 9113, ConnPipe.CONN_MODE_PASSIVE, ConnPipe.MESS_TYPE_BNK);
		c.setNextPoint("B");
		c.setSendTo("X");
		c.setDcspMsgPrefix("p1");
		dao.save(c);
		ConnPipe d = TestPipes.row("D", 9114, ConnPipe.CONN_MODE_PASSIVE, ConnPipe.MESS_TYPE_BNK);
		d.setNextPoint("B");
		d.setDcspMsgPrefix("p2");
		dao.save(d);
		ConnPipe e = TestPipes.row("E", 9115, ConnPipe.CONN_MODE_PASSIVE, ConnPipe.MESS_TYPE_BNK);
		e.setNextPoint("B");
		dao.save(e);
		ConnPipe f = TestPipes.row("F", 9120, ConnPipe.CONN_MODE_PASSIVE, ConnPipe.MESS_TYPE_BNK);
		f.setNextPoint("N");
		dao.save(f);
		ConnPipe s = TestPipes.row("S", 9116, ConnPipe.CONN_MODE_PASSIVE, ConnPipe.MESS_TYPE_BNK);
		s.setActive(0);
		dao.save(s);
		// The 33-character code, like row T with message type 9, never becomes a running pipe; the
		// status test checks that neither is listed.
		dao.save(TestPipes.row("L23456789012345678901234567890123", 9117, ConnPipe.CONN_MODE_PASSIVE,
				ConnPipe.MESS_TYPE_BNK));
		ConnPipe badType = TestPipes.row("T", 9118, ConnPipe.CONN_MODE_PASSIVE, 9);
		dao.save(badType);

		engine.startServer();
		// Pipes start in the reloader's first pass, so the test waits until pipe E is running.
		TestPipes.waitFor(10, () -> engine.getConnectionPipe("E") != null);
	}

	@AfterClass
	public static void emptyTable() {
		TestPipes.emptyTable();
	}

	@Test
	public void routesByTheFourRules() throws Exception {
		Inbox atB = new Inbox();
		DcspClient b = client(9112, atB);
		DcspClient a = client(9111, new Inbox());
		DcspClient c = client(9113, new Inbox());
		DcspClient d = client(9114, new Inbox());
		DcspClient e = client(9115, new Inbox());
		// Messages are sent only once B has a connected client, so the forwarded data has a peer
		// to go to.
		waitForConnection("B", true);

		TestPipes.send(a, "to B".getBytes(), "B");
		assertEquals("to B", atB.next());
		TestPipes.send(c, "m".getBytes(), null);
		// Sent through C, which has sendTo set, the expected text holds X, C and the prefix p1
		// ahead of the body m.
		assertEquals("\1X\1Cp1\0\0m", atB.next());
		TestPipes.send(d, "m".getBytes(), "Z");
		// D has no sendTo, so the folder Z passed by the sender takes that place in front of D's
		// prefix p2.
		assertEquals("\1Z\1Dp2\0\0m", atB.next());
		TestPipes.send(e, "as is".getBytes(), null);
		assertEquals("as is", atB.next());
		DcspClient f = client(9120, new Inbox());
		waitForConnection("F", true);
		TestPipes.send(f, "to no pipe".getBytes(), null);
		// F forwards to N, a pipe that is not running. The wait gives up to one second for F's
		// link to drop, and the assertion that follows shows it stays up.
		TestPipes.waitFor(1, () -> !engine.getConnectionPipe("F").isConnected());
		assertTrue(engine.getConnectionPipe("F").isConnected());
		for (DcspClient client : new DcspClient[] { a, b, c, d, e, f }) {
			client.stop();
		}
	}

	@Test
	public void reloadsFlaggedRowsAndAnswersStatusQueries() throws Exception {
		// DCSPQuery prints the running pipes, then the sleeping pipes, whose state is "-".
		String all = TestPipes.printed(() -> DCSPQuery.main(new String[] { "8811" }));
		assertTrue(all, all.contains(" B 9112 localhost:0 target pipe\r\n"));
		assertTrue(all, all.contains(" A 9111 localhost:0 -\r\n"));
		assertTrue(all, all.contains("[1] - S 9116 localhost:0 -\r\n"));
		// Rows L and T are active but never started, so they appear neither as running nor as
		// sleeping.
		assertFalse(all, all.contains(" L234"));
		assertFalse(all, all.contains(" T "));
		// Running pipes come before sleeping ones in the text.
		assertTrue(all, all.indexOf(" E ") < all.indexOf(" S "));

		DcspClient b = client(9112, new Inbox());
		waitForConnection("B", true);
		assertEquals("[1] connected B 9112 localhost:0 target pipe\r\n", query("B\r\n"));
		b.stop();
		waitForConnection("B", false);
		assertEquals("[1] unconnected B 9112 localhost:0 target pipe\r\n", query("B"));
		assertFalse(query("nowhere").startsWith("["));

		ConnPipe second = TestPipes.row("A", 9119, ConnPipe.CONN_MODE_PASSIVE, ConnPipe.MESS_TYPE_BNK);
		// This second row reuses code A. The reloader finds no running pipe with its id, fails to
		// start it because A is already running, and clears its flag anyway, so A stays on port
		// 9111.
		second.setNeedReloaded("y");
		dao.save(second);
		ConnPipe e = null;
		for (ConnPipe row : dao.findAll()) {
			if (row.getUniqueCode().equals("E")) {
				e = row;
			}
		}
		// E is deactivated and flagged, so the next pass stops it and, as a sleeping row, it moves
		// into the status listing with state "-".
		e.setActive(0);
		e.setNeedReloaded("y");
		dao.update(e);
		TestPipes.waitFor(10, () -> engine.getConnectionPipe("E") == null);
		assertNull(engine.getConnectionPipe("E"));
		assertEquals(9111, engine.getConnectionPipe("A").getLocalPort());
		// A blank query is expected to return the full listing.
		all = query(" ");
		assertTrue(all, all.contains("] - E 9115 localhost:0 -\r\n"));
		// By now every flag, including the flag on the rejected second A, has been cleared.
		assertEquals(0, dao.getPipesToReload().size());
	}

	private static void waitForConnection(String code, boolean connected) throws InterruptedException {
		TestPipes.waitFor(5, () -> engine.getConnectionPipe(code).isConnected() == connected);
	}

	private static DcspClient client(int port, Inbox inbox) throws Exception {
		return new DcspClient("localhost", ConnPipe.CONN_MODE_ACTIVE, ConnPipe.MESS_TYPE_BNK, 0, port, inbox);
	}

	private static String query(String code) throws Exception {
		try (Socket socket = new Socket("localhost", 8811)) {
			socket.getOutputStream().write(code.getBytes());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = socket.getInputStream();
			// This reads until the server closes the socket, so each query is one connection.
			in.transferTo(out);
			return out.toString();
		}
	}
}
