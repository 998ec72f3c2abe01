/*
 * Drives the filter end to end: setUp initialises it with a context mock, and request() stubs the
 * URI before calling doFilter. The request, session and application mocks keep their attributes in
 * maps, so assertions read back what the filter and actions wrote. The dispatcher mock is returned
 * for any path, so tests verify the template path asked for. Configuration checks read result
 * templates and containers through the static getConfiguration().
 */
package com.dranolin.mvc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Before;
import org.junit.Test;

import com.dranolin.mvc.web.tags.ActionInvokerTag;

/**
 * Drives the filter as a servlet container does, with the mvc.properties and actions of the tests.
 */
public class ActionControllerTest {

    ActionController filter = new ActionController();
    /**
     * Request, session and application keep attributes; the response and dispatcher are plain
     * mocks.
     */
    HttpServletRequest request = withAttributes(HttpServletRequest.class);
    HttpServletResponse response = mock(HttpServletResponse.class);
    HttpSession session = withAttributes(HttpSession.class);
    ServletContext application = withAttributes(ServletContext.class);
    RequestDispatcher dispatcher = mock(RequestDispatcher.class);

    /** A mock whose attributes are kept, as the container's request, session and context keep them. */
    static <T> T withAttributes(Class<T> type) {
        // Each mock gets its own map, so request attributes never show up in the session or
        // application.
        Map<Object, Object> attributes = new HashMap<Object, Object>();
        // Only the method name is matched, so any overload of setAttribute or getAttribute uses
        // the map; other calls get Mockito's defaults.
        return mock(type, invocation -> {
            switch (invocation.getMethod().getName()) {
                case "setAttribute":
                    attributes.put(invocation.getArgument(0), invocation.getArgument(1));
                    return null;
                case "getAttribute":
                    return attributes.get(invocation.getArgument(0));
                default:
                    return RETURNS_DEFAULTS.answer(invocation);
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        // Session scope reaches the attribute-keeping session mock only through this stub.
        when(request.getSession()).thenReturn(session);
        when(request.getRequestDispatcher(anyString())).thenReturn(dispatcher);
        FilterConfig config = mock(FilterConfig.class);
        when(config.getServletContext()).thenReturn(application);
        // Must run before request(), which needs the initialised filter.
        filter.init(config);
    }

    void request(String uri) throws Exception {
        when(request.getRequestURI()).thenReturn(uri);
        filter.doFilter(request, response, mock(FilterChain.class));
    }

    /**
     * Sorting makes the result independent of the iteration order of the container collection.
     */
    static String containers(String result) {
        List<String> values = new ArrayList<String>();
        for (Container c : ActionController.getConfiguration().getResultContainers().get(result)) {
            values.add(c.getName() + "=" + c.getValue());
        }
        Collections.sort(values);
        return values.toString();
    }

    @Test
    public void actionResultIsForwardedToItsTemplateWithContainers() throws Exception {
        request("/app/hello.do");
        verify(request).getRequestDispatcher("/views/main.jsp");
        verify(dispatcher).forward(request, response);
        assertEquals("Hello", request.getAttribute("title"));
        assertEquals("hello.jsp", request.getAttribute("body"));
        assertEquals("Footer", request.getAttribute("footer"));
    }

    @Test
    public void throwingActionRendersErrorResultWithException() throws Exception {
        request("/app/fail.do");
        verify(request).getRequestDispatcher("/views/plain.jsp");
        verify(dispatcher).forward(request, response);
        assertEquals("error.jsp", request.getAttribute("body"));
        assertEquals("failed on purpose", ((Exception) request.getAttribute("exception")).getMessage());
        // Once the request ends, no request is bound to the test thread, so the static getter
        // throws.
        assertThrows(NullPointerException.class, ActionContext::getServletRequest);
    }

    @Test
    public void nullResultRendersNothing() throws Exception {
        request("/app/scope.do");
        // ScopeAction returns null, so no dispatcher is asked for at all.
        verify(request, never()).getRequestDispatcher(anyString());
    }

    @Test
    public void actionReadsParameterAndKeepsAttributesInEachScope() throws Exception {
        when(request.getParameter("value")).thenReturn("v");
        request("/app/scope.do");
        // The lookup without a scope finds application, then session over it, then request over both.
        assertEquals("v3 v2 v1 v3 v2 v1", request.getAttribute("seen"));
        assertEquals("v2", session.getAttribute("shared"));
        assertEquals("v3", application.getAttribute("shared"));
    }

    @Test
    public void onlyAResultWithThreeValuesNamesItsTemplate() {
        Map<String, String> results = ActionController.getConfiguration().getResults();
        assertEquals("default", results.get("hello"));
        assertEquals("plain", results.get("error"));
        assertEquals("default", results.get("wide"));
        assertEquals("[a=1, b=2, body=home.jsp, c=3, d=4, footer=Footer, title=Site]", containers("wide"));
    }

    @Test
    public void templateContainersTakeSiblingValuesAndFillWhatAResultLeavesOut() {
        assertEquals("[body=hello.jsp, footer=Footer, title=Hello]", containers("hello"));
        // The note container's value is null, which string concatenation prints as "null".
        assertEquals("[body=error.jsp, note=null, title=Error]", containers("error"));
    }

    @Test
    public void actionTagRunsTheMappedActionAndEvaluatesThePageEvenWhenItThrows() {
        PageContext page = mock(PageContext.class);
        // The tag reaches the request and context through the page, sharing the same attribute
        // maps.
        when(page.getRequest()).thenReturn(request);
        when(page.getServletContext()).thenReturn(application);
        when(request.getParameter("value")).thenReturn("v");
        ActionInvokerTag tag = new ActionInvokerTag();
        tag.setPageContext(page);
        tag.setAction("scope");
        assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
        assertEquals("v2", session.getAttribute("shared"));
        tag.setAction("fail");
        // FailAction throws, yet the tag still returns EVAL_PAGE, so the page goes on rendering.
        assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
    }
}
