/*
 * Gives code on the current request thread static access to that request's servlet request,
 * response, session and servlet context, which are held in a per-thread RequestContext. The
 * controller must call addContext before any other method and removeContext afterwards, because
 * every accessor reads the context through threadLocal.get(). The attribute methods choose the
 * request, session or application store by the scope codes below.
 */
package com.dranolin.mvc.web;

import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;

public class ActionContext {
    public static final int RequestScope = 1;
    public static final int SessionScope = 2;
    public static final int ApplicationScope = 3;
    
    /**
     * Holds one RequestContext per thread, so requests running on different threads do not see
     * each other's objects.
     */
    private static ThreadLocal<RequestContext> threadLocal = new ThreadLocal<RequestContext> ();
    
    
    public static ServletRequest getServletRequest() {
        return threadLocal.get().getRequest();
    }
    public static ServletResponse getServletResponse() {
        return threadLocal.get().getResponse();
    }
    public static ServletContext getServletContext() {
        return threadLocal.get().getServletContext();
    }
    public static HttpSession getSession() {
        return threadLocal.get().getSession();
    }
    public static void addContext(RequestContext ctx) {
        threadLocal.set(ctx);
    }
    public static void removeContext() {
        threadLocal.remove();
    }
    
    /* request parameters */
    public static String getParameter(String pname) {
    	return threadLocal.get().getRequest().getParameter(pname);
    }
    
    public static String[] getParameterValues(String pname) {
    	return threadLocal.get().getRequest().getParameterValues(pname);
    }
    
    public static Enumeration<String> getParameterNames() {
    	return threadLocal.get().getRequest().getParameterNames();
    }
    
    /* attributes */
    public static Object getAttribute(String name) {
    	// Looks in request scope first, then session, then servlet context, and returns the first
    	// non-null value, so a request attribute hides a session or application attribute with the
    	// same name.
    	Object attr = threadLocal.get().getRequest().getAttribute(name);
    	if(attr != null) {
    		return attr;
    	}
    	if((attr = threadLocal.get().getSession().getAttribute(name)) != null) {
    		return attr;
    	}
    	return threadLocal.get().getServletContext().getAttribute(name);
    }

    /**
     * Any scope code other than RequestScope or SessionScope, such as 0 or 7, falls through to
     * application scope.
     */
    public static Object getAttribute(String name, int scope) {
    	if(scope == RequestScope) {
    		return threadLocal.get().getRequest().getAttribute(name);
    	} else if (scope == SessionScope) {
    		return threadLocal.get().getSession().getAttribute(name);
    	}
    	return threadLocal.get().getServletContext().getAttribute(name);
    }
    
    /**
     * The name argument is not used; only scope decides which store's attribute names are
     * returned.
     */
    public static Enumeration getAttributeNames(String name, int scope) {
    	if(scope == RequestScope) {
    		return threadLocal.get().getRequest().getAttributeNames();
    	} else if (scope == SessionScope) {
    		return threadLocal.get().getSession().getAttributeNames();
    	}
    	return threadLocal.get().getServletContext().getAttributeNames();
    }    
    
    /**
     * Without a scope the value always goes to request scope, the same as passing RequestScope.
     */
    public static void setAttribute(String name, Object value) {
    	threadLocal.get().getRequest().setAttribute(name, value);
    }

    public static void setAttribute(String name, Object value, int scope) {
    	if(scope == RequestScope) {
    		threadLocal.get().getRequest().setAttribute(name, value);
    	} else if (scope == SessionScope) {
    		threadLocal.get().getSession().setAttribute(name, value);
    	} else {
    		threadLocal.get().getServletContext().setAttribute(name, value);
    	}
    }
    
    public static void closeSession() {
    	threadLocal.get().getSession().invalidate();
    }
}
