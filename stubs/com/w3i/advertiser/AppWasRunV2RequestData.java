// Stand-in for W3i's "app was run" request: only the type, which its tracking parameters belong to.
package com.w3i.advertiser;

public class AppWasRunV2RequestData {
}
