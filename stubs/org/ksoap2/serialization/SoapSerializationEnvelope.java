/*
 * Stand-in for ksoap2 (org.ksoap2): the envelope that carries a SoapObject out and the first value
 * of the answer back.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /**
     * .NET (ASMX) style: the arguments are written in the method's namespace, which is the
     * default namespace of the method element. Otherwise they have no namespace.
     */
    public boolean dotNet;

    private SoapObject bodyOut;
    private String response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        this.bodyOut = (SoapObject) soapObject;
    }

    /** The text of the first element inside the answer's method element, or null if there is none. */
    public Object getResponse() {
        return response;
    }

    @Override
    protected void writeBody(XmlSerializer xml) throws IOException {
        String ns = bodyOut.getNamespace();
        xml.setPrefix(dotNet ? "" : "n0", ns);
        xml.startTag(ns, bodyOut.getName());
        String argNs = dotNet ? ns : "";
        for (Object[] property : bodyOut.getProperties()) {
            xml.startTag(argNs, (String) property[0]);
            if (property[1] != null) {
                xml.text(property[1].toString());
            }
            xml.endTag(argNs, (String) property[0]);
        }
        xml.endTag(ns, bodyOut.getName());
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        response = null;
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            return;
        }
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            StringBuilder text = new StringBuilder();
            int depth = 1;
            while (depth > 0) {
                int event = parser.next();
                if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.START_TAG) {
                    depth++;
                } else if (event == XmlPullParser.END_TAG) {
                    depth--;
                }
            }
            response = text.toString();
        }
    }
}
