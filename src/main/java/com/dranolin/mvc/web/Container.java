package com.dranolin.mvc.web;

/**
 * A named slot of a template and the value put in it. Two containers with the same name are equal
 * whatever their values, so a result's container overrides the template's default of that name.
 */
public class Container {

    String name;
    String value;

    public Container(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        // Only names are compared, so a value may be null, but a null name throws here.
        return obj instanceof Container && name.equals(((Container) obj).name);
    }

    @Override
    public int hashCode() {
        // Must agree with equals, so a set keeps one container per name.
        return name.hashCode();
    }
}
