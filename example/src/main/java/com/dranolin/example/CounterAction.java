package com.dranolin.example;

import com.dranolin.mvc.web.Action;
import com.dranolin.mvc.web.ActionContext;

/**
 * Run by &lt;ec:action action="counter"/&gt; on counter.jsp: counts the visits of this session.
 */
public class CounterAction implements Action {

    public String processRequest() {
        Integer count = (Integer) ActionContext.getAttribute("count", ActionContext.SessionScope);
        // No count yet means this is the session's first visit, so the count starts at 1.
        ActionContext.setAttribute("count", count == null ? 1 : count + 1, ActionContext.SessionScope);
        return null;
    }
}
