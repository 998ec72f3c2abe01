/*
 * Greets the request's name parameter by storing a greeting attribute and choosing the "hello"
 * result; a missing or blank name throws instead.
 */
package com.dranolin.example;

import com.dranolin.mvc.web.Action;
import com.dranolin.mvc.web.ActionContext;

/**
 * /hello.do?name=...: greets the name, or fails when it is missing or empty.
 */
public class HelloAction implements Action {

    public String processRequest() throws Exception {
        String name = ActionContext.getParameter("name");
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalArgumentException("Please give a name, as in hello.do?name=Ada");
        }
        // The greeting and the count both use the trimmed name, so " Ada " gives 3 characters.
        ActionContext.setAttribute("greeting", "Hello, " + name.trim() + "! Your name has "
                + name.trim().length() + " characters.");
        return "hello";
    }
}
