// Small replacement of ksoap2 for this app's login calls: a SOAP element with its child properties.
package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * A request object, or an element read from a reply. In a reply a leaf element is a primitive,
 * held as the String of its text, and an element with children is a SoapObject.
 */
public class SoapObject {

    final String namespace;
    final String name;
    final ArrayList<String> propertyNames = new ArrayList<>();
    final ArrayList<Object> propertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * Properties keep the order they are added in; the request writes them in that order.
     */
    public void addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
    }

    /**
     * Throws IndexOutOfBoundsException when there is no property at that position.
     */
    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    /**
     * The first property with that name, or null when there is none (a refused login has no
     * datosCliente).
     */
    public Object getProperty(String name) {
        int index = propertyNames.indexOf(name);
        return index < 0 ? null : propertyValues.get(index);
    }

    /**
     * Throws RuntimeException when the property is missing, so a Client built from an incomplete
     * element fails; a property that is not a primitive gives "".
     */
    public String getPrimitivePropertyAsString(String name) {
        if (!propertyNames.contains(name))
            throw new RuntimeException("illegal property: " + name);
        return getPrimitivePropertySafelyAsString(name);
    }

    /**
     * Gives "" when the property is missing or is not a primitive, and never throws.
     */
    public String getPrimitivePropertySafelyAsString(String name) {
        Object value = getProperty(name);
        return value instanceof String ? (String) value : "";
    }
}
