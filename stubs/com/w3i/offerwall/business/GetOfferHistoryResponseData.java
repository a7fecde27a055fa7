// Stand-in for one offer in W3i's history of the device; no caller reads into it.
package com.w3i.offerwall.business;

public class GetOfferHistoryResponseData {
}
