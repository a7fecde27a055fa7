/*
 * Kinds of image source: default, drawable, URL or invalid.
 */
package unnamed;

public enum ImageSourceType {
	DEFAULT,
	DRAWABLE,
	URL,
	INVALID
}
