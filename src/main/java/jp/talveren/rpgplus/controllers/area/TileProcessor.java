/*
 * Reads an area's map XML in a single pass of a pull parser and fills public fields: grid size and
 * background from Map, the avatar start from Avatar, and lists of floor tiles, ground overlays,
 * posters and camera-bound coordinates from Flooring, Overlay, Poster and GridPoint. Each start
 * tag is matched by name, and its attributes are read in any order; unknown tags and attributes
 * are skipped. Flooring sizes come from the end of the tile's type name through parseMapSize, and
 * the row offset depends on whether an area flag was given.
 */
package jp.talveren.rpgplus.controllers.area;

import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import jp.talveren.assetloader.types.XmlDoc;
import jp.talveren.rpgplus.data.databaserow.AreaFlag;
import jp.talveren.rpgplus.models.area.MWCameraBounds;
import jp.talveren.rpgplus.models.area.MapLocation;
import jp.talveren.rpgplus.models.area.MapSize;
import jp.talveren.rpgplus.models.area.MapTile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TileProcessor extends XmlDoc {

    public String mBackground;
    public List<GroundOverlay> mGroundOverlays;
    public MapSize mGridSize;
    public MWCameraBounds mCameraBounds;
    public List<Poster> mPosters;
    public MapLocation mAvatarStartingPoint;
    public List<MapTile> mFloorings;
    /**
     * Only whether it is null is used, to choose the flooring row offset.
     */
    private final AreaFlag areaFlag;

    /**
     * Starts each field at an empty or zero value so a document missing a tag still leaves usable
     * defaults: avatar at (0, 0), grid 0x0, empty lists, and mBackground null.
     */
    public TileProcessor(final AreaFlag areaFlag) {
        mAvatarStartingPoint = new MapLocation(0, 0);
        mCameraBounds = new MWCameraBounds();
        mFloorings = new Vector<MapTile>();
        mGridSize = new MapSize(0, 0);
        mGroundOverlays = new Vector<GroundOverlay>();
        mPosters = new Vector<Poster>();
        this.areaFlag = areaFlag;
    }

    /**
     * Reads a "WxH" size from the underscore-separated tail of a name, defaulting to 1x1.
     * "house_2x3" gives the last token "2x3", which passes the check and yields 2x3; "tree_2x2_a"
     * fails on "a" and falls back to "2x2".
     */
    private MapSize parseMapSize(String s) {
        int width = 1;
        int height = 1;

        String[] regex = Pattern.compile("_").split(s);

        String xy;

		/* Try and parse out the size from the end of the string */
        if (regex.length == 1) {
            // With no underscore, the last three characters are tried, so "grass2x2" gives 2x2;
            // the name needs at least three characters here.
            xy = s.substring(s.length() - 3);
        } else {
            xy = regex[regex.length - 1];
        }

		/* check for exact match */
        boolean set = xy.length() == 3 && xy.charAt(1) == 'x';
        // Only a single-digit "WxH" passes this check. Otherwise the second-to-last token is used
        // unchecked: "road_10x10" yields "road" and so a 1x1 size, and a name with no underscore
        // keeps the 1x1 default.
        if (!set) {
            xy = regex.length > 1 ? regex[regex.length - 2] : "";
        }

		/* Parse the width and height */
        regex = Pattern.compile("x").split(xy);
        // Anything other than exactly two parts keeps the 1x1 default; non-numeric parts throw
        // NumberFormatException out of parse().
        if (regex.length == 2) {
            width = Integer.parseInt(regex[0]);
            height = Integer.parseInt(regex[1]);
        }

        MapSize size = new MapSize(width, height);
        return size;
    }

    /**
     * Loops from the current event to END_DOCUMENT and acts only on START_TAG. Parser errors and
     * bad numbers propagate to the caller, leaving whatever was collected so far in the fields.
     */
    @Override
    public void parse(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        int eventType = xmlPullParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Read once per tag; the Overlay and Poster loops re-read the count in their
                    // condition, which returns the same value.
                    int attributeCount = xmlPullParser.getAttributeCount();

                    if (xmlPullParser.getName().equals("Map")) {
                        for (int index = 0; index < attributeCount; index++) {
                            if (xmlPullParser.getAttributeName(index).equals("width")) {
                                String width = xmlPullParser.getAttributeValue(index);
                                mGridSize.mWidth = Integer.parseInt(width);
                            } else if (xmlPullParser.getAttributeName(index).equals("height")) {
                                String height = xmlPullParser.getAttributeValue(index);
                                mGridSize.mHeight = Integer.parseInt(height);
                            } else if (xmlPullParser.getAttributeName(index).equals("background")) {
                                String background = xmlPullParser.getAttributeValue(index);
                                mBackground = background;
                            }
                        }
                    } else if (xmlPullParser.getName().equals("Avatar")) {
                        for (int index = 0; index < attributeCount; index++) {
                            if (xmlPullParser.getAttributeName(index).equals("x")) {
                                String x = xmlPullParser.getAttributeValue(index);
                                mAvatarStartingPoint.column = Integer.parseInt(x);
                            } else if (xmlPullParser.getAttributeName(index).equals("y")) {
                                String y = xmlPullParser.getAttributeValue(index);
                                mAvatarStartingPoint.row = Integer.parseInt(y);
                            }
                        }
                    } else if (xmlPullParser.getName().equals("Flooring")) {
                        // type stays null if the tag lacks it, and the size then stays 1x1.
                        String type = null;
                        MapLocation location = new MapLocation(0, 0);
                        MapSize size = new MapSize(1, 1);

                        for (int index = 0; index < attributeCount; index++) {
                            if (xmlPullParser.getAttributeName(index).equals("type")) {
                                type = xmlPullParser.getAttributeValue(index);
                                size = parseMapSize(type);
                            } else if (xmlPullParser.getAttributeName(index).equals("x")) {
                                location.column = Integer.parseInt(xmlPullParser.getAttributeValue(index));
                            } else if (xmlPullParser.getAttributeName(index).equals("y")) {
                                // without an area flag, rows are offset by 32
                                location.row = Integer.parseInt(xmlPullParser.getAttributeValue(index));
                                // For example y=5 is stored as row 37 when areaFlag is null, and
                                // as row 5 otherwise.
                                if (areaFlag == null) {
                                    location.row += 32;
                                }
                            }
                        }

                        // One MapTile per Flooring tag, kept in document order.
                        MapTile mapTile = new MapTile(type, location, size);
                        mFloorings.add(mapTile);
                    } else if (xmlPullParser.getName().equals("Overlay")) {
                        // Fields missing from the tag keep whatever defaults GroundOverlay gives
                        // them.
                        GroundOverlay overlay = new GroundOverlay();

                        for (int index = 0; index < xmlPullParser.getAttributeCount(); index++) {
                            if (xmlPullParser.getAttributeName(index).equals("type")) {
                                overlay.mType = xmlPullParser.getAttributeValue(index);
                            } else if (xmlPullParser.getAttributeName(index).equals("index")) {
                                overlay.mIndex = Integer.parseInt(xmlPullParser.getAttributeValue(index));
                            } else if (xmlPullParser.getAttributeName(index).equals("density")) {
                                overlay.mDensity = Integer.parseInt(xmlPullParser.getAttributeValue(index));
                            }
                        }

                        mGroundOverlays.add(overlay);
                    } else if (xmlPullParser.getName().equals("Poster")) {
                        // Any of image, index, x, y or scale may be absent; the poster is added
                        // regardless.
                        Poster poster = new Poster();

                        for (int index = 0; index < xmlPullParser.getAttributeCount(); index++) {
                            if (xmlPullParser.getAttributeName(index).equals("image")) {
                                poster.mImage = xmlPullParser.getAttributeValue(index);
                            } else if (xmlPullParser.getAttributeName(index).equals("index")) {
                                poster.mIndex = Integer.parseInt(xmlPullParser.getAttributeValue(index));
                            } else if (xmlPullParser.getAttributeName(index).equals("x")) {
                                poster.mX = Integer.parseInt(xmlPullParser.getAttributeValue(index));
                            } else if (xmlPullParser.getAttributeName(index).equals("y")) {
                                poster.mY = Integer.parseInt(xmlPullParser.getAttributeValue(index));
                            } else if (xmlPullParser.getAttributeName(index).equals("scale")) {
                                poster.mScale = Float.parseFloat(xmlPullParser.getAttributeValue(index));
                            }
                        }

                        mPosters.add(poster);
                    } else if (xmlPullParser.getName().equals("GridPoint")) {
                        // Both coordinates go to the same addCoordinate call in attribute order,
                        // so x and y are not told apart here; a point written with y before x
                        // feeds y first.
                        for (int index = 0; index < attributeCount; index++) {
                            if (xmlPullParser.getAttributeName(index).equals("x")) {
                                int x = Integer.parseInt(xmlPullParser.getAttributeValue(index));
                                mCameraBounds.addCoordinate(x);
                            } else if (xmlPullParser.getAttributeName(index).equals("y")) {
                                int y = Integer.parseInt(xmlPullParser.getAttributeValue(index));
                                mCameraBounds.addCoordinate(y);
                            }
                        }
                    }

                    break;
                case XmlPullParser.END_TAG:
                    break;
            }

            // Advances to the next event; the loop ends once END_DOCUMENT is reached.
            eventType = xmlPullParser.next();
        }
    }
}
