package jp.talveren.assetloader.types;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A document filled from an XML file. The loader is given the empty document as the load's
 * parameter and returns it parsed.
 */
public abstract class XmlDoc {

    /**
     * Reads the document from a parser that stands at the start of the file.
     */
    public abstract void parse(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException;
}
