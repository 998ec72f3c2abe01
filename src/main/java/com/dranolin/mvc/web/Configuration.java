/*
 * Loads mvc.properties from the classpath root into maps that link a result name to a template and
 * to the name-value containers set for that result. configure must be called before the getters
 * hold anything. It reads the package name and view path, parses the remaining keys, then copies
 * each template's containers into results that lack them. That order matters because template
 * paths use the view path, and the defaults step reads the maps that parsing fills.
 */
package com.dranolin.mvc.web;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class Configuration {
     
    String pkgName;
    String contents;
    
    /**
     * Maps a template name to its file path, built as the view path, File.separator and the file
     * name.
     */
    Map<String, String> templates;
    /**
     * Maps a template name to its default containers.
     */
    Map<String, Set<Container>> containers;
    Map<String, String> results;
    /**
     * Maps a result name to its containers; once configure has run, these include the template
     * defaults.
     */
    Map<String, Set<Container>> resultContainers;
    static Logger logger = Logger.getRootLogger();
    
    public Configuration() {
        this.templates = new HashMap<String, String>();
        this.containers = new HashMap<String, Set<Container>>();
        this.results = new HashMap<String, String> ();
        this.resultContainers = new HashMap<String , Set<Container>> ();
    }
    public String getContents() {
        return contents;
    }

    public String getPkgName() {
        return pkgName;
    }
    
    public Map<String, String> getTemplates() {
        return templates;
    }
    
    public Map<String,String> getResults() {
        return results;
    }
    
    public Map<String,Set<Container>> getResultContainers() {
        return resultContainers;
    }
    
    public Configuration configure() throws Exception {
        Properties p = new Properties();
        logger.info("loading configuration properties...");
        // If the file is absent, getResourceAsStream returns null and load throws, so configure
        // fails and so does the filter's init.
        try (InputStream in = getClass().getResourceAsStream("/mvc.properties")) {
            p.load(in);
        }
        logger.info("loaded.");
        
        logger.debug("reading default properties...");
        /* fetch package name */
        this.pkgName = p.getProperty("mvc.package");
        // Both settings are removed so the parsing loop only sees mapping keys.
        p.remove("mvc.package");
        /* fetch contents folder info (the root for view pages).*/
        this.contents = p.getProperty("mvc.viewPath");
        p.remove("mvc.viewPath");
        logger.debug("default properties configured...");
        
        /* parsing other properties */
        
        parseProperties(p);
        logger.debug("properties configured, filling results by default values...");
        fillResultsByDefaultValues();
        
        logger.info("configuration completed.");
        return this;
    }
    
    private void parseProperties(Properties p) throws Exception {
        Enumeration e = p.keys();
        /*
         * Keys are split on "." and handled by their number of words:
         * 
         * mvc.template.t=*.jsp                  template file of template t
         * mvc.template.t.containers=h,f,c       containers of template t, each
         *                                       value read from mvc.template.t.<name>
         * mvc.result.r1=h-x,f-y[,template]      containers of result r1 as name-value
         *                                       pairs; a third value names the template,
         *                                       otherwise "default" is used
         */
  
        while(e.hasMoreElements()) {
            String key = (String) e.nextElement();
            logger.debug("parsing property " + key);
            logger.debug("spliting key...");
            // StringTokenizer drops empty tokens, so "mvc..template.t" counts as three words.
            // keys[0] is never checked, so any prefix is accepted.
            String[] keys = separateKeys(key, ".");
            logger.debug("property has " + keys.length + " words");
            if(keys.length == 3 && keys[1].equals("template")) {
                /* is a template */
                String templateUrl = contents + File.separator + p.getProperty(key);
                templates.put(keys[2], templateUrl);
                logger.debug("storing "+ keys[2] + "\t" + templateUrl +" as a template.");
            } else if(keys.length == 4 && keys[1].equals("template")) {
                /* is a property of a template */
                if(keys[3].equals("containers")) {
                    /* if key is of form a.b.c.containers */
                    /* now we try to extract all containers */
                    logger.debug("value of property " + key + " is "+p.getProperty(key));
                    // For mvc.template.main.containers=h,f the base is mvc.template.main, and a
                    // value that is missing is stored as null. Four-word keys other than
                    // containers, such as mvc.template.main.h, are read only here; the outer loop
                    // skips them.
                    String[] values = p.getProperty(key).split(",");
                    logger.debug("property value has "+values.length+" words.");
                    Set<Container> set = new HashSet<Container>();
                    /* base = a.b.c */
                    String baseName = key.substring(0,key.lastIndexOf("."));
                    for(int i=0;i < values.length;i++ ) {
                        /* property name = base + "." + container name */
                        String propName = baseName+"."+values[i];
                        logger.debug("fetching vlaue of property "+propName);
                        String propValue = p.getProperty(propName);
                        logger.debug("storing "+values[i]+ "\t" +propValue+" as a container of template " + keys[2]);
                        set.add(new Container(values[i],propValue));
                    }
                    containers.put(keys[2], set);
                }
            } else if (keys.length == 3 && keys[1].equals("result")){
                String[] values = p.getProperty(key).split(",");
                if(values.length == 3) {
                    logger.info("storing result "+ keys[2] + "having template " + values[2]);
                    results.put(keys[2],values[2]);
                } else {
                    logger.info("storing result "+ keys[2] + "having template default");
                    results.put(keys[2],"default");
                }
                
                Set<Container> set = new HashSet<Container>();
                // When there are three values, only the first two are container pairs. Otherwise
                // every value is a pair: "h-x,f-y" gives two pairs with template "default", and
                // four or more values also fall back to "default".
                int c = values.length == 3 ? 2 : values.length ; 
                for(int i=0;i < c ;i++) {
                    // Each pair must contain "-", otherwise cont[1] throws and configure fails.
                    // For "a-b-c" the name is a, the value is b, and c is dropped.
                    String[] cont = values[i].split("-");
                    logger.info("storing "+ cont[0] +"\t"+cont[1] + " as a container of result " + keys[2]);
                    set.add(new Container(cont[0],cont[1]));
                }
                resultContainers.put(keys[2], set);
            }            
        }
    }
    
    /**
     * Splits on any of the delimiter characters and returns the non-empty pieces in order.
     */
    private String[] separateKeys(String str, String delimiters) {
        StringTokenizer tk = new StringTokenizer(str, delimiters);
        String[] arr = new String[tk.countTokens()];
        int i = 0;
        while(tk.hasMoreTokens()) {
            arr[i++] = tk.nextToken();
        }
        return arr;
    }
    
    /**
     * Every result's template, including "default", needs a containers entry, otherwise tc is
     * null. A template container is added only when rc.contains reports no match, so what counts
     * as already present depends on Container's equals.
     */
    public void fillResultsByDefaultValues() {
        Iterator<Map.Entry<String,String>> itr = results.entrySet().iterator();
        
        while(itr.hasNext()) {
            Map.Entry<String, String> m = itr.next();
            String resultName = m.getKey();
            String template = m.getValue();
            /* fetch the container list from Map containers */
            Set<Container> tc = containers.get(template);
            Set<Container> rc = resultContainers.get(resultName);
            Iterator<Container> citr = tc.iterator();
            while(citr.hasNext()) {
                Container c = citr.next();
                if(!(rc.contains(c))) {
                    logger.info("adding "+ c.getValue() + " as the default value for " + c.getName() +" containr of result " + resultName);
                    rc.add(c);
                }
            }
        }
    }
}
