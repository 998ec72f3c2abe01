package com.dranolin.mvc.web;

import java.util.Iterator;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.log4j.Logger;

/**
 * Renders a result by copying its containers into request attributes and forwarding to the
 * template page.
 */
public class JspViewGenerator implements ViewGenerator {
    
    static Logger logger = Logger.getRootLogger();
    
    @Override
    public void generateView(String viewName, Configuration cfg) throws Exception {
        ServletRequest request = ActionContext.getServletRequest();
        ServletResponse response = ActionContext.getServletResponse();
        /* fetch the name of template from the result name called as viewName */ 
        String template = cfg.getResults().get(viewName);
        /* based on the template name get the url of that template */
        String templateUrl = cfg.getTemplates().get(template);
        /*
         * now setting container values returned by results object as an 
         * attribute & setting value in request scope. 
         */
        logger.info("setting template containers for the result "+ viewName);
        Iterator<Container> citr = cfg.getResultContainers().get(viewName).iterator();
        while(citr.hasNext()) {
            Container ctr = citr.next();
            logger.info("setting "+ctr.getValue()+"\t as the vlaue of "+ ctr.getName() + " for result " + viewName + " in request scope.");
            // Containers are request attributes so the forwarded template page can read them by
            // container name.
            request.setAttribute(ctr.getName(), ctr.getValue());
        }
        logger.info("forwarding to "+ template);
        /* forwarding request to the template */
        // Forwarding requires the response not yet committed; the template URL is taken as given
        // from the configuration.
        request.getRequestDispatcher(templateUrl).forward(request, response);
        
    }
}
