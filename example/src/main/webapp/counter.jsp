<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="ec" uri="http://dranolin.com/mvc/tags" %>
<ec:action action="counter"/>
<html>
<body>
<p>You have opened this page ${count} times in this session.</p>
</body>
</html>
