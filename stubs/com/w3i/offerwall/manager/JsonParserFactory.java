// Stand-in for W3i's answer parser: Gson reads each answer into its class, JSON keys in upper camel case.
package com.w3i.offerwall.manager;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.w3i.offerwall.business.CTAOfferClickResponseData;
import com.w3i.offerwall.business.DeviceHistoryResponseData;
import com.w3i.offerwall.business.GetCTAOffersResponseData;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.GetQualifiedOffersResponseData;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.business.SaveOfferClickResponseData;
import com.w3i.offerwall.business.SessionResponseData;

public final class JsonParserFactory {
    private static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

    private JsonParserFactory() {
    }

    public static SessionResponseData getCreateSessionResponse(String json) {
        return GSON.fromJson(json, SessionResponseData.class);
    }

    public static GetDeviceBalanceResponseData getAvailableDeviceBalance(String json) {
        return GSON.fromJson(json, GetDeviceBalanceResponseData.class);
    }

    public static DeviceHistoryResponseData getDeviceHistory(String json) {
        return GSON.fromJson(json, DeviceHistoryResponseData.class);
    }

    public static GetFeaturedOfferResponseData getFeaturedOffer(String json) {
        return GSON.fromJson(json, GetFeaturedOfferResponseData.class);
    }

    public static GetQualifiedOffersResponseData getQualifiedOffers(String json) {
        return GSON.fromJson(json, GetQualifiedOffersResponseData.class);
    }

    public static RedeemDeviceBalanceResponseData getRedeemDeviceBalance(String json) {
        return GSON.fromJson(json, RedeemDeviceBalanceResponseData.class);
    }

    public static SaveOfferClickResponseData getSaveOfferClick(String json) {
        return GSON.fromJson(json, SaveOfferClickResponseData.class);
    }

    public static GetCTAOffersResponseData getCTAOffers(String json) {
        return GSON.fromJson(json, GetCTAOffersResponseData.class);
    }

    public static CTAOfferClickResponseData getCTAOfferClick(String json) {
        return GSON.fromJson(json, CTAOfferClickResponseData.class);
    }
}
