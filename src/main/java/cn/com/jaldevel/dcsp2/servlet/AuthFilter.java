/*
 * Servlet filter that admits a request only while the session holds a recent "auth" timestamp,
 * forwarding to /doLogin otherwise.
 */
package cn.com.jaldevel.dcsp2.servlet;

import java.io.IOException;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class AuthFilter implements Filter {

	@Override
	public void destroy() {}
	
	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain fc)
			throws IOException, ServletException {
		// getSession() creates a session when none exists, so a first request always finds auth
		// null.
		Date auth = (Date)(((HttpServletRequest)req).getSession().getAttribute("auth"));
		if(auth == null){//认证
			req.getRequestDispatcher("/doLogin").forward(req, res);
		}else{
			
			// Validity slides: each admitted request stores a fresh timestamp, so requests 8 s
			// apart keep passing, but one arriving 12 000 ms after the last clears auth and is
			// sent to login.
			if(new Date().getTime() - auth.getTime() > 10 * 1000){//十秒有效
				((HttpServletRequest)req).getSession().setAttribute("auth",null);
				req.getRequestDispatcher("/doLogin").forward(req, res);
			}else{
				((HttpServletRequest)req).getSession().setAttribute("auth",new Date());
				fc.doFilter(req, res);
			}
		}
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {}
}
