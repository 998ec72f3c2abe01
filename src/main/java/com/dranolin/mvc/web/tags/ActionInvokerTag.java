package com.dranolin.mvc.web.tags;

import com.dranolin.mvc.web.Action;
import com.dranolin.mvc.web.ActionContext;
import com.dranolin.mvc.web.ActionController;
import com.dranolin.mvc.web.RequestContext;

import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
 * 
 * A tag to invoke an action controller. It gets the action class name from the action mapping
 * of the ActionController. To invoke an action, it is given as
 * 
 *    <ec:action action="login" />
 * 
 */
public class ActionInvokerTag extends TagSupport {

    String action;

    Logger logger = Logger.getRootLogger();

    /**
     * Get the action
     *
     * @return The action
     */
    public String getAction() {
        return action;
    }


    /**
     * Set the action
     *
     * @param action The action
     */
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public int doEndTag() {
        // Must come before processRequest, which runs with no request argument.
        ActionContext.addContext(new RequestContext(pageContext.getRequest(), pageContext.getResponse(), pageContext.getServletContext()));
        String actionClass = ActionController.getActionClass(action);
        logger.debug("Action class is " + actionClass);
        try {
            // The mapped class needs an accessible no-argument constructor and must implement
            // Action.
            Action act = (Action) Class.forName(actionClass).newInstance();
            act.processRequest();
            logger.debug("Processing completed in the action " + actionClass);
        } catch (Exception ex) {
            // Any failure is only logged; the tag still returns EVAL_PAGE, so the rest of the page
            // renders.
            logger.error(ex);
        } finally {
            // Runs even when lookup, loading or processRequest fails, so the context added above
            // is always removed and never lingers on a pooled request thread.
            ActionContext.removeContext();
        }
        return TagSupport.EVAL_PAGE;
    }


}
