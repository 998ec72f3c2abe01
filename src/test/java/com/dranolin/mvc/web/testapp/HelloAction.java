/*
 * Always chooses the hello result, reading no request data.
 */
package com.dranolin.mvc.web.testapp;

import com.dranolin.mvc.web.Action;

public class HelloAction implements Action {
    public String processRequest() {
        return "hello";
    }
}
