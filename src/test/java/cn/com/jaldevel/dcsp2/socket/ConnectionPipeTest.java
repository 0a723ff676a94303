/*
 * Tests ConnectionPipe and the message types on local ports. Pairs of DcspClient exchange data in
 * each of the four message types, and fixed heads and length limits are checked. A raw socket then
 * drives a listening pipe through a heartbeat, a message, sends and a bad head. A last test has a
 * dialing pipe that retries, sends heartbeats and redials when its peer stays silent.
 */
package cn.com.jaldevel.dcsp2.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.jaldevel.dcsp2.TestPipes;
import cn.com.jaldevel.dcsp2.TestPipes.Inbox;
import cn.com.jaldevel.dcsp2.api.DcspClient;
import cn.com.jaldevel.dcsp2.exception.ErrorHeadFormatException;
import cn.com.jaldevel.dcsp2.exception.PipeHasBeanStartedException;
import cn.com.jaldevel.dcsp2.exception.PipeUnreadyException;
import cn.com.jaldevel.dcsp2.exception.TooLongMessageException;
import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.socket.message.MessageType;
import cn.com.jaldevel.dcsp2.socket.message.MessageTypeUtil;
import cn.com.jaldevel.dcsp2.socket.message.impl.ConMessageType;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class ConnectionPipeTest {

	@Test
	public void clientsExchangeMessagesInEachMessageType() throws Exception {
		// Each type 1 to 4 uses its own port, 9200 + type, so closing the sockets of one round
		// does not clash with the next.
		for (int type = 1; type <= 4; type++) {
			int port = 9200 + type;
			Inbox listening = new Inbox();
			Inbox connecting = new Inbox();
			// The listening client gets the Inbox both as receiver and as status listener, so its
			// disconnect events can be checked.
			DcspClient server = new DcspClient("localhost", ConnPipe.CONN_MODE_PASSIVE, type, port, 0, listening,
					listening);
			DcspClient client = new DcspClient("localhost", ConnPipe.CONN_MODE_ACTIVE, type, 0, port, connecting);
			// an AMP body goes out as it is, so it carries its own 4-byte length head
			byte[] head = type == ConnPipe.MESS_TYPE_AMP ? new byte[] { 0, 0, 0, 5 } : new byte[0];
			TestPipes.send(client, concat(head, "hello".getBytes()), null);
			assertEquals("type " + type, "hello", listening.next());
			TestPipes.send(server, concat(head, "world".getBytes()), null);
			assertEquals("type " + type, "world", connecting.next());

			client.stop();
			// Once the dialing side stops, the listening side's reader ends and reports status 0.
			assertEquals("info 0", listening.nextEvent());
			server.stop();
			assertEquals("disconnectInfo false", listening.nextEvent());
		}
	}

	@Test
	public void headsAndLimitsOfTheMessageTypes() throws Exception {
		MessageType amp = MessageTypeUtil.getInstance().getMessageType(ConnPipe.MESS_TYPE_AMP);
		MessageType bnk = MessageTypeUtil.getInstance().getMessageType(ConnPipe.MESS_TYPE_BNK);
		MessageType trm = MessageTypeUtil.getInstance().getMessageType(ConnPipe.MESS_TYPE_TRM);
		MessageType con = MessageTypeUtil.getInstance().getMessageType(ConnPipe.MESS_TYPE_CON);

		// The AMP head is read as a four-byte length: 1 × 256 + 44 = 300.
		assertEquals(300, amp.getMessSize(new byte[] { 0, 0, 1, 44 }));
		// The BNK head is four ASCII digits giving the body length, so "abc" goes out as
		// "0003abc".
		assertArrayEquals("0003abc".getBytes(), bnk.getBytesWithHeads("abc".getBytes()));
		assertEquals(25, bnk.getMessSize("0025".getBytes()));
		byte[] trmFramed = trm.getBytesWithHeads(new byte[300]);
		assertEquals(1, trmFramed[0]);
		assertEquals(44, trmFramed[1]);
		// The TRM head is two bytes, and 300 is framed as 1, 44.
		assertEquals(300, trm.getMessSize(new byte[] { 1, 44 }));
		byte[] conFramed = con.getBytesWithHeads(new byte[156]);
		assertArrayEquals(new byte[] { 3, 1, 0x56 }, new byte[] { conFramed[0], conFramed[1], conFramed[2] });
		assertEquals(156, con.getMessSize(new byte[] { 3, 1, 0x56 }));
		// The test fixes this CON head to 156 both ways, and ConMessageType's main is expected to
		// print 156.
		assertEquals("156", TestPipes.printed(() -> ConMessageType.main(new String[0])));

		for (MessageType type : new MessageType[] { bnk, trm, con }) {
			try {
				// Each of these types rejects a 4001-byte body. AMP is left out of this check.
				type.getBytesWithHeads(new byte[4001]);
				fail("too long for type " + type.getMessageType());
			} catch (TooLongMessageException e) {
			}
		}
		// Each bad head is paired by index with its type: AMP, BNK, CON.
		byte[][] badHeads = { { 0, 1, 0, 0 }, "00x3".getBytes(), { 3, 0x1A, 0 } };
		MessageType[] types = { amp, bnk, con };
		for (int i = 0; i < badHeads.length; i++) {
			try {
				types[i].getMessSize(badHeads[i]);
				fail("bad head for type " + types[i].getMessageType());
			} catch (ErrorHeadFormatException e) {
			}
		}
	}

	@Test
	public void listeningPipeHandsOnMessagesAndClosesOnABadHead() throws Exception {
		ConnPipe row = TestPipes.row("errors", 9211, ConnPipe.CONN_MODE_PASSIVE, ConnPipe.MESS_TYPE_BNK);
		ConnectionPipe pipe = new ConnectionPipe(row);
		Inbox inbox = new Inbox();
		pipe.setDataReceivedExec(inbox);
		pipe.setConnectionStatusInfo(inbox);
		pipe.start();
		try {
			// A second start throws instead of opening a second listener.
			pipe.start();
			fail("started twice");
		} catch (PipeHasBeanStartedException e) {
		}
		try {
			// A send before any peer connects throws PipeUnreadyException.
			pipe.send("x".getBytes());
			fail("sent with no peer");
		} catch (PipeUnreadyException e) {
		}

		Socket peer = new Socket("localhost", 9211);
		DataInputStream in = new DataInputStream(peer.getInputStream());
		OutputStream out = peer.getOutputStream();
		// a heartbeat is not handed on
		out.write("00000002hi".getBytes());
		assertEquals("hi", inbox.next());
		assertTrue(pipe.isConnected());

		// too long for BNK: logged, not sent
		pipe.send(new byte[4001]);
		// "0002ok" is the first data the peer reads, which shows that nothing was written for the
		// 4001-byte message.
		pipe.send("ok".getBytes());
		byte[] framed = new byte[6];
		in.readFully(framed);
		assertEquals("0002ok", new String(framed));

		// "zz12" is not a valid BNK head, so the pipe closes the connection: the peer reads end of
		// stream and the Inbox gets "info 0".
		out.write("zz12".getBytes());
		assertEquals(-1, in.read());
		assertEquals("info 0", inbox.nextEvent());
		assertFalse(pipe.isConnected());
		peer.close();
		// Stopping with true is passed through to the listener as "disconnectInfo true".
		pipe.stop(true);
		assertEquals("disconnectInfo true", inbox.nextEvent());
	}

	@Test
	public void connectingPipeRetriesAndKeepsHeartbeats() throws Exception {
		// Local port 0 lets each connection attempt take a free port.
		ConnPipe row = TestPipes.row("heart", 0, ConnPipe.CONN_MODE_ACTIVE, ConnPipe.MESS_TYPE_BNK);
		row.setRemotePort(9212);
		// One second is both the pause between attempts and beats and, with checkHeart set, the
		// read timeout.
		row.setCheckConnPerSeconds(1);
		row.setSendHeart(1);
		row.setCheckHeart(1);
		ConnectionPipe pipe = new ConnectionPipe(row);
		pipe.setDataReceivedExec(new Inbox());
		pipe.start();
		// nothing listens yet: the pipe tries again each second
		Thread.sleep(1500);
		ServerSocket server = new ServerSocket(9212);
		// This bounds both accepts to 5 seconds.
		server.setSoTimeout(5000);
		Socket peer = server.accept();
		DataInputStream in = new DataInputStream(peer.getInputStream());
		byte[] heartbeat = new byte[4];
		in.readFully(heartbeat);
		// The first bytes to arrive are a BNK heartbeat, a head of "0000" with no body.
		assertEquals("0000", new String(heartbeat));
		// the peer sends nothing, so the pipe drops the link and connects again
		Socket again = server.accept();
		assertTrue(again.isConnected());
		pipe.stop(true);
		server.close();
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] ret = new byte[a.length + b.length];
		System.arraycopy(a, 0, ret, 0, a.length);
		System.arraycopy(b, 0, ret, a.length, b.length);
		return ret;
	}
}
