// Small replacement of ksoap2 for this app's login calls: writes the request envelope and reads the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String ENVELOPE_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * The first element inside the reply's Body: a SoapObject, or a SoapFault for a Fault.
     */
    public Object bodyIn;

    /**
     * Kept for the callers: this replacement never writes type attributes.
     */
    public boolean implicitTypes;

    private SoapObject bodyOut;

    /**
     * Only VER11 is written and read, whatever the version given.
     */
    public SoapSerializationEnvelope(int version) {
    }

    /**
     * Kept for the callers: this replacement never writes id or root adornments.
     */
    public void setAddAdornments(boolean addAdornments) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /**
     * Writes the request object in the Body as plain child elements, one per property.
     */
    public void write(OutputStream out) throws IOException {
        Writer writer = new OutputStreamWriter(out, "UTF-8");
        writer.write("<v:Envelope xmlns:v=\"" + ENVELOPE_NAMESPACE + "\"><v:Body>");
        writer.write("<n0:" + bodyOut.name + " xmlns:n0=\"" + bodyOut.namespace + "\">");
        for (int i = 0; i < bodyOut.propertyNames.size(); i++) {
            String name = bodyOut.propertyNames.get(i);
            writer.write("<" + name + ">" + escape(String.valueOf(bodyOut.propertyValues.get(i))) + "</" + name + ">");
        }
        writer.write("</n0:" + bodyOut.name + "></v:Body></v:Envelope>");
        writer.flush();
    }

    /**
     * Reads the reply into bodyIn; a reply with no element in its Body is malformed.
     */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);

        int eventType = parser.next();
        while (!(eventType == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
            if (eventType == XmlPullParser.END_DOCUMENT)
                throw new XmlPullParserException("No SOAP Body in the reply");
            eventType = parser.next();
        }
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, null);

        boolean fault = "Fault".equals(parser.getName());
        Object body = readElement(parser);
        bodyIn = fault ? new SoapFault(((SoapObject) body).getPrimitivePropertySafelyAsString("faultstring")) : body;
    }

    /**
     * Reads the element the parser is on, up to its end tag: the String of its text when it has no
     * child elements, otherwise a SoapObject with one property per child.
     */
    private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        boolean leaf = true;
        int eventType;
        while ((eventType = parser.next()) != XmlPullParser.END_TAG) {
            if (eventType == XmlPullParser.START_TAG) {
                leaf = false;
                String name = parser.getName();
                element.addProperty(name, readElement(parser));
            } else if (eventType == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return leaf ? text.toString() : element;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
