<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>DCSP2 login</title></head>
<body>
<form method="post" action="<%= request.getContextPath() %>/doLogin">
	User <input type="text" name="id" />
	Password <input type="password" name="passWd" />
	<input type="submit" value="Login" />
</form>
</body>
</html>
