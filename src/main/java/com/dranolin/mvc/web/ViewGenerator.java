package com.dranolin.mvc.web;

/**
 * Strategy for rendering a named result using the parsed configuration.
 */
public interface ViewGenerator {
    
    /*
     * Renders the given result; implementations are free to use
     * any technology to display it.
     */
   
    public void generateView(String viewName, Configuration cfg) throws Exception;
}
