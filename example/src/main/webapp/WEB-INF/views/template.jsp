<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>${title}</title></head>
<body>
<h1>${title}</h1>
<jsp:include page="${body}"/>
<p><small>${footer}</small></p>
</body>
</html>
