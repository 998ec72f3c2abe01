<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<p>${fn:escapeXml(greeting)}</p>
