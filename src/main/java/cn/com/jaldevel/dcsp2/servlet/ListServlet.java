/*
 * Builds the pipe status page by sending a request to a service on local port 8811, parsing its
 * text reply into rows and forwarding them to /jsp/list.jsp as the actList attribute.
 */
package cn.com.jaldevel.dcsp2.servlet;

import com.sun.xml.ws.util.ByteArrayBuffer;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class ListServlet extends HttpServlet {

	private static final long serialVersionUID = 8209403127613768642L;
	
	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res)
		throws IOException, ServletException {
		res.setContentType("text/html; charset=UTF-8");
		Socket socket = new Socket("localhost", 8811);
		ByteArrayBuffer buffer = new ByteArrayBuffer();
		try {
			// A single space is the whole request; the reply is then read from the socket's input
			// stream into the buffer before the socket is closed.
			socket.getOutputStream().write(" ".getBytes());
			buffer.write(socket.getInputStream());
		} finally {
			socket.close();
		}
		String text = buffer.toString();
		List<String[]> actList = new ArrayList<String[]>();
		List<String> activeUniqueCodes = new ArrayList<String>();
		// Only CRLF-separated lines starting with '[' become rows. Each is split on spaces with
		// empty pieces dropped, so "[1]  -  P1" gives [1], -, P1. A row needs at least three
		// fields, or the indexing below throws.
		for(String info : text.split("\r\n")){
			if(info.startsWith("[")){
				
				String[] ifs = info.split(" ");
				List<String> fields = new ArrayList<String>();
				for(String part : ifs){
					if(StringUtils.isNotBlank(part)){
						fields.add(part);
					}
				}
				String[] row = new String[fields.size()];
				fields.toArray(row);
				// A "-" in the second column is shown as "sleep".
				if("-".equals(row[1])){
					row[1] = "sleep";
				}
				activeUniqueCodes.add(row[2]);
				
				actList.add(row);
			}
		}
		
		req.setAttribute("actList", actList);
		
		req.getRequestDispatcher("/jsp/list.jsp").forward(req, res);
	}
}
