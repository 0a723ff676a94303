/*
 * Handles login for the console. With no auth timestamp in the session, it checks id and passWd
 * through Service. On success it stores the timestamp that AuthFilter checks and forwards to
 * /doList; otherwise it shows the login page. An already authenticated session goes straight to
 * /doList.
 */
package cn.com.jaldevel.dcsp2.servlet;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoginServlet extends HttpServlet {

	private static final long serialVersionUID = -580519574369137895L;

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		String id = req.getParameter("id");
		String passWd = req.getParameter("passWd");
		Date auth = (Date)(req.getSession().getAttribute("auth"));
		if(auth == null){
			// Null or missing parameters simply fail the check, since the comparison is made on
			// the expected values.
			if(Service.getInstance().checkUser(id, passWd)){
				req.getSession().setAttribute("auth",new Date());
				req.getRequestDispatcher("/doList").forward(req, res);
			}else{
				req.getRequestDispatcher("/jsp/login.jsp").forward(req, res);
			}	
		}else{
			req.getRequestDispatcher("/doList").forward(req, res);
		}
	}
}
