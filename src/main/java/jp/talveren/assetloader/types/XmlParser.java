/*
 * Fills the caller's own XmlDoc from the stream with a platform XmlPullParser and returns that
 * same instance, so the result and the params are one object.
 */
package jp.talveren.assetloader.types;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import jp.talveren.assetloader.Parser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an XML file into the {@link XmlDoc} given as the load's parameter.
 */
public class XmlParser extends Parser<XmlDoc> {

    public XmlParser(String cacheDirectory) {
        super(cacheDirectory);
    }

    /**
     * @return the given document, filled; null when the parameter is no XmlDoc or the XML is bad
     */
    @Override
    public <CallbackParams> XmlDoc read(int sourceType, String path, CallbackParams params, InputStream inputStream)
            throws IOException {
        // Any other kind of params returns null before the stream is touched.
        if (!(params instanceof XmlDoc)) {
            return null;
        }
        XmlDoc doc = (XmlDoc) params;
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the document itself.
            parser.setInput(inputStream, null);
            doc.parse(parser);
        } catch (XmlPullParserException e) {
            // Parse errors leave as an IOException carrying the path and the cause, the one
            // checked exception read declares.
            throw new IOException("Bad XML in " + path, e);
        }
        return doc;
    }

    @Override
    public int getSizeOf(XmlDoc result) {
        // documents are not kept in the memory cache
        return 0;
    }
}
