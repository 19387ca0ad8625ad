/*
 * Stand-in for ksoap2 (org.ksoap2): the call of one web-service method with its named arguments.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<Object[]> properties = new ArrayList<Object[]>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        properties.add(new Object[]{name, value});
        return this;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    /** The arguments in the order they were added, each {name, value}. */
    public List<Object[]> getProperties() {
        return properties;
    }
}
