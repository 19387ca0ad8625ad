/*
 * Stand-in for ksoap2 (org.ksoap2): a SOAP 1.1 envelope. It writes the request document around the
 * body and reads the answer's body back; the subclass fills in and reads the body itself.
 */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** Writes the whole request document. */
    public void write(XmlSerializer xml) throws IOException {
        xml.startDocument("UTF-8", null);
        xml.setPrefix("soap", ENV);
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Body");
        writeBody(xml);
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
        xml.endDocument();
    }

    /**
     * Reads an answer document (parsed with namespaces). A soap:Fault in the body is thrown as an
     * IOException carrying its faultstring.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (!(parser.next() == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("No SOAP Body in the answer");
            }
        }
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && "Fault".equals(parser.getName())) {
            String code = null;
            String message = null;
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                if ("faultcode".equals(parser.getName())) {
                    code = parser.nextText();
                } else if ("faultstring".equals(parser.getName())) {
                    message = parser.nextText();
                } else {
                    skip(parser);
                }
            }
            throw new IOException(code + ": " + message);
        }
        parseBody(parser);
    }

    protected void writeBody(XmlSerializer xml) throws IOException {
    }

    /** Called on the body's first child tag (or the body's end tag when it is empty). */
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
    }

    /** Moves past the element whose start tag the parser is on. */
    protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
}
