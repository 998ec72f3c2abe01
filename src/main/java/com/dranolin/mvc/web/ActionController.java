/*
 * Runs as a servlet filter that acts as the front controller: it turns each request URI into an
 * Action class name, runs that action, and renders the view name the action returns. init loads
 * the Configuration and creates the view generator once, as static fields that every later
 * doFilter call reads. doFilter installs the request in ActionContext before the action runs and
 * removes it in finally. Any exception raised on the way is sent to the "error" view, with the
 * exception stored in request scope.
 */
package com.dranolin.mvc.web;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ActionController implements Filter {

    FilterConfig config;
    static Configuration cfg;
    static ViewGenerator viewGenerator;
    static Logger logger = Logger.getRootLogger();
    
    @Override
    public void destroy() {
    }

    public static Configuration getConfiguration() {
        return cfg;
    }
    
    @Override
    public void init(FilterConfig config) throws ServletException {
        this.config = config;
        logger.info("initializing configuration...");
        // A failed configure fails the filter at startup, so no request runs without a configuration.
        try {
            cfg = new Configuration().configure();
            logger.debug("creating view generator...");
            viewGenerator = new JspViewGenerator();
            logger.debug("viewGenerator created.");
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ServletException(ex);
        }
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response,
	    FilterChain chain) {
        try {
            /* add request context to the ActionConext */
            logger.info("filter invoked, obtaining action class name...");
            // This is installed first because the action and the view generator read the request
            // and response through ActionContext rather than through parameters.
            ActionContext.addContext(new RequestContext(request,response, config.getServletContext()));
            String actionName = getActionName(request);
            String actionClass = getActionClass(actionName);
            logger.debug("aciton class is: "+ actionClass);
            // A new instance is created for each request, so the class needs a public no-argument
            // constructor. An unknown name raises ClassNotFoundException and takes the error path.
            Action action = (Action) Class.forName(actionClass).newInstance();
            String resultPage = action.processRequest();
            /* forward to the result page */
            if(resultPage != null) {
                logger.debug("generating result for view "+ resultPage);
                viewGenerator.generateView(resultPage, cfg);
                logger.debug("result generated.");
            }
        } catch (Exception ex) {
            /* If any exception occures, then add the exception object
             * into request context to use it on error page.
             */
            logger.debug("exception occured, redirecting to error page...");
            request.setAttribute("exception", ex);
            try {
                // If rendering the error view also fails, the failure is only logged.
                viewGenerator.generateView("error", cfg);
            } catch (Exception e) {
                logger.error(e);
            }
        } finally {
            // Clearing the thread's context keeps a pooled thread from carrying this request into
            // the next one.
            ActionContext.removeContext();
        }
    }

    private String getActionName(ServletRequest request) { 
      
        // For the URI /app/login.do, the text between the last "/" and the last "." is "login". A
        // URI with no "." makes substring throw, and doFilter turns that into the error view.
        String uri = ((HttpServletRequest) request).getRequestURI();
        /*
         * the action name lies between the last "/" and the last "." of the uri.
         */
        String actionName = uri.substring(uri.lastIndexOf("/") + 1, uri
                        .lastIndexOf("."));
        logger.debug("Action Name is: " + actionName);
        return actionName;
    }

    public static String getActionClass(String actionName) {
        StringBuilder actionClassName = new StringBuilder();
        actionClassName.append(cfg.getPkgName()).append(".");
        // Only an ASCII lower-case first letter is upper-cased, since subtracting 32 maps 'a' to
        // 'A'. For example, "login" with package com.x gives com.x.LoginAction. An empty name
        // makes charAt throw.
        char ch = actionName.charAt(0);
        if (ch >= 'a' && ch <= 'z') {
            ch -= 32;
        }
        actionClassName.append(ch).append(actionName.substring(1))
                        .append("Action");
        logger.debug(actionClassName);
        return actionClassName.toString();
    }
}
