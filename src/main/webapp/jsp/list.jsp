<%@ page contentType="text/html; charset=UTF-8" import="java.util.Arrays, java.util.List" %>
<html>
<head><title>DCSP2 pipes</title></head>
<body>
<table border="1">
	<tr><th>No.</th><th>State</th><th>Unique code</th><th>Local port</th><th>Remote</th><th>Description</th></tr>
<%
	for (String[] row : (List<String[]>) request.getAttribute("actList")) {
%>
	<tr><% for (int i = 0; i < 5; i++) { %><td><%= row[i] %></td><% } %>
		<td><%= String.join(" ", Arrays.copyOfRange(row, 5, row.length)) %></td></tr>
<%
	}
%>
</table>
</body>
</html>
