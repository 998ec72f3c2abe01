package com.dranolin.mvc.web;

/**
 * This interface behaves as a strategy. All user defined Action/Controller classes should implement this
 * interface. This ensures that they would have a <i>processRequest</i> method. This method should return the
 * view name (result) as view name is defined in mvc.properties.
 */
public interface Action {
  
    /**
     * @return the result to be rendered, or null if nothing should be rendered. If an exception is thrown,
     * the "error" result is rendered instead.
     */
    public String processRequest() throws Exception;
}
