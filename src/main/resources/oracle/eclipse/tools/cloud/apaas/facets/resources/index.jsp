<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Application Container Cloud</title></head>
<body>
<h1>Hello from Application Container Cloud</h1>
<p>Served at <%= new java.util.Date() %></p>
</body>
</html>
