package cn.com.jaldevel.dcsp2.webconsole;

import javax.servlet.http.HttpServlet;

/**
 * DCSP2统一后台Servlet Servlet implementation class WebConsoleServelt
 */
public class WebConsoleServelt extends HttpServlet {

}
