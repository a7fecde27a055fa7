// Stand-in for a W3i call-to-action offer; no caller reads into it.
package com.w3i.offerwall.business;

public class CTAOffer {
}
