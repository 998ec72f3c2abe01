<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<p>Something went wrong: ${fn:escapeXml(exception.message)}</p>
