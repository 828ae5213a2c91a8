// Small replacement of ksoap2 for this app's login calls: a SOAP fault, or a failed call.
package org.ksoap2;

import java.io.IOException;

/**
 * An IOException, so it is Serializable, as ApiError keeps one in a field.
 */
public class SoapFault extends IOException {

    private static final long serialVersionUID = 2950367357613245711L;

    public SoapFault() {
    }

    /**
     * Used for a Fault element in a reply; the message is its faultstring.
     */
    public SoapFault(String faultString) {
        super(faultString);
    }
}
