package com.dranolin.mvc.web;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The servlet objects of one request, bound to its thread through ActionContext.
 */
public class RequestContext {

    ServletRequest request;
    ServletResponse response;
    ServletContext servletContext;

    public RequestContext(ServletRequest request, ServletResponse response, ServletContext servletContext) {
        this.request = request;
        this.response = response;
        this.servletContext = servletContext;
    }

    public ServletRequest getRequest() {
        return request;
    }

    public ServletResponse getResponse() {
        return response;
    }

    public ServletContext getServletContext() {
        return servletContext;
    }

    /**
     * The request's session, created if it has none yet.
     */
    public HttpSession getSession() {
        // A request that is not HTTP fails this cast. getSession() also creates a session when the
        // request has none, so even a read ties the request to a session.
        return ((HttpServletRequest) request).getSession();
    }
}
