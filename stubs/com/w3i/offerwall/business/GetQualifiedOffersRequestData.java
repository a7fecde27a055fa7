// Stand-in for W3i's request for the offers a device qualifies for: only the type, which its query belongs to.
package com.w3i.offerwall.business;

public class GetQualifiedOffersRequestData {
}
