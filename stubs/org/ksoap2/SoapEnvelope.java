// Small replacement of ksoap2 for this app's login calls: the SOAP version constant.
package org.ksoap2;

public class SoapEnvelope {

    /**
     * SOAP 1.1, the only version this replacement writes and reads.
     */
    public static final int VER11 = 110;
}
