/*
 * Runs the web console in embedded Jetty on port 8081 from src/main/webapp with JSP support, and
 * drives it over HTTP with cookies kept. It checks that pages need a login, that the pipe list
 * shows running and sleeping rows, that repeated listing does not leak file descriptors, that an
 * idle login lapses, and that a system property changes the password.
 */
package cn.com.jaldevel.dcsp2.servlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.jaldevel.dcsp2.DCSPEngine;
import cn.com.jaldevel.dcsp2.TestPipes;
import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.object.dao.iface.ConnPipeDAO;

import com.sun.management.UnixOperatingSystemMXBean;

import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.listener.ContainerInitializer;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Test;

public class WebConsoleTest {

	@AfterClass
	public static void emptyTable() {
		TestPipes.emptyTable();
	}

	@Test
	public void logsInAndListsThePipes() throws Exception {
		ConnPipeDAO dao = TestPipes.emptyTable();
		dao.save(TestPipes.row("WEB", 9121, ConnPipe.CONN_MODE_PASSIVE, ConnPipe.MESS_TYPE_BNK));
		ConnPipe sleeping = TestPipes.row("NAP", 9122, ConnPipe.CONN_MODE_PASSIVE, ConnPipe.MESS_TYPE_BNK);
		sleeping.setActive(0);
		dao.save(sleeping);

		Server server = new Server(8081);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		webapp.addEventListener(ContainerInitializer.asContextListener(new JettyJasperInitializer()));
		server.setHandler(webapp);
		server.start();
		// The cookie manager keeps the session cookie between requests, so a login carries over to
		// the next /doList.
		CookieHandler.setDefault(new CookieManager());
		try {
			// Without a login, the list page returns the login form.
			assertTrue(get("/doList", null).contains("name=\"passWd\""));
			assertTrue(get("/doLogin", "id=admin&passWd=wrong").contains("name=\"passWd\""));
			// The running row shows up only once the engine has started pipe WEB.
			TestPipes.waitFor(5, () -> DCSPEngine.getInstance().getConnectionPipe("WEB") != null);
			String list = get("/doLogin", "id=admin&passWd=admin");
			assertTrue(list, list.contains("<td>unconnected</td><td>WEB</td>"));
			assertTrue(list, list.contains("<td>sleep</td><td>NAP</td>"));
			// This counts open descriptors on Unix JVMs; twenty list requests may add fewer than
			// ten.
			long open = openFiles();
			for (int i = 0; i < 20; i++) {
				assertTrue(get("/doList", null).contains("<td>WEB</td>"));
			}
			assertTrue(openFiles() < open + 10);
			assertFalse(get("/doList", null).contains("passWd"));
			// After 10.5 seconds without requests, the login is expected to have lapsed.
			Thread.sleep(10500);
			assertTrue(get("/doList", null).contains("name=\"passWd\""));
			// The property is read at login time, so afterwards the old password fails and the new
			// one works.
			System.setProperty("dcsp2.console.passWd", "changed");
			assertTrue(get("/doLogin", "id=admin&passWd=admin").contains("name=\"passWd\""));
			assertTrue(get("/doLogin", "id=admin&passWd=changed").contains("<td>WEB</td>"));
		} finally {
			server.stop();
		}
	}

	private static long openFiles() {
		return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
	}

	private static String get(String path, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:8081" + path).openConnection();
		if (form != null) {
			// Sending a form body turns the request into a POST; without a form it is a GET.
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.getBytes());
			}
		}
		return new String(conn.getInputStream().readAllBytes(), "UTF-8");
	}
}
