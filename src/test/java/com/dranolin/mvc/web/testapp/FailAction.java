/*
 * Always throws IllegalStateException, to exercise the error result.
 */
package com.dranolin.mvc.web.testapp;

import com.dranolin.mvc.web.Action;

public class FailAction implements Action {
    public String processRequest() {
        throw new IllegalStateException("failed on purpose");
    }
}
