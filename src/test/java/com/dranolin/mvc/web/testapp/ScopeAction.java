package com.dranolin.mvc.web.testapp;

import com.dranolin.mvc.web.Action;
import com.dranolin.mvc.web.ActionContext;

/**
 * Stores the parameter "value" in application, then session, then request scope, recording what
 * the lookup without a scope finds after each, then what each scope holds; renders nothing.
 */
public class ScopeAction implements Action {
    public String processRequest() {
        String value = ActionContext.getParameter("value");
        int[] scopes = {ActionContext.ApplicationScope, ActionContext.SessionScope, ActionContext.RequestScope};
        StringBuilder seen = new StringBuilder();
        for (int scope : scopes) {
            // Each scope gets its own value, e.g. v3 for application, so each lookup shows which
            // scope it came from.
            ActionContext.setAttribute("shared", value + scope, scope);
            // Read without a scope after each write, to show which scope wins.
            seen.append(ActionContext.getAttribute("shared")).append(' ');
        }
        for (int scope : scopes) {
            seen.append(ActionContext.getAttribute("shared", scope)).append(' ');
        }
        // Stored without a scope; the test reads it from the request.
        ActionContext.setAttribute("seen", seen.toString().trim());
        return null;
    }
}
