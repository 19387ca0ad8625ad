/*
 * Stand-in for ksoap2 (org.ksoap2): posts a SOAP 1.1 envelope to a web service over
 * HttpURLConnection and reads the answer into the same envelope. Blocking: call it off the main
 * thread.
 */
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

    /**
     * Fixed at 20 seconds here; the library's HttpTransportSE also has a constructor that takes
     * the timeout, with 20 seconds as its default.
     */
    private static final int TIMEOUT = 20 * 1000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * There is no overload with header lists here, and no debug flag filling requestDump and
     * responseDump as in the library.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        XmlSerializer xml = Xml.newSerializer();
        xml.setOutput(request, "UTF-8");
        envelope.write(xml);
        xml.flush();
        byte[] body = request.toByteArray();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            // A fault comes back with status 500 and its envelope in the error stream.
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            envelope.parse(parser);
            in.close();
        } finally {
            connection.disconnect();
        }
    }
}
