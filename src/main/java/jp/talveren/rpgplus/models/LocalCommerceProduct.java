package jp.talveren.rpgplus.models;

import android.annotation.SuppressLint;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommerceProduct;
import jp.talveren.rpgplus.data.json.SharedGameProperties;

public class LocalCommerceProduct {
	private Map<String, Double> prices = new HashMap<String, Double>();
	public final CommerceProduct mCommerceProduct;
	
	public LocalCommerceProduct(CommerceProduct commerceProduct) {
		this.mCommerceProduct = commerceProduct;
	}
	
	private String formatPrice(double price, Locale locale) {
		NumberFormat format = NumberFormat.getCurrencyInstance(locale);
		if(format == null) {
			// formatter is null!
			return String.format("%.2f", Math.ceil(price));
		}
		return format.format(price);
	}

	public int getBonusAmount() {
		int bonus = 0;
		//Compute bonus value
		if( mCommerceProduct.mBaseAmount != 0 ){
			// Percent of extra over base, cut toward zero, then to a multiple of 5. For example,
			// base 100 and actual 137 give 37, then 35. Actual 88 gives -12, then -10.
			bonus = (int)(( ( (float)mCommerceProduct.mActualAmount - mCommerceProduct.mBaseAmount ) * 100.0f ) / (float)mCommerceProduct.mBaseAmount );
			bonus /= 5;
			bonus *= 5;
			if( bonus == 0 ){
				bonus = 0;
			}
		}
		
		
		return bonus;
	}
	
	public String getLocalizedPrice() {
		final Locale locale = Locale.getDefault();
		String country = "";
		if(locale == null) {
			country = "";
		} else {
			country = locale.getCountry();
		}
		// country may be null
		if(country == null || country.length() != 2) {
			// A missing country, or one that is not two letters, falls back to the US price.
			country = "US";
		}
		
		// Prices are parsed lazily. If parsing leaves the map empty, it is parsed again on every
		// call.
		if(prices.isEmpty()) {
			loadPrices();
		}
		
		// try the users location first, then the US price if that one fails
		Double priceDub = prices.get(country);
		if(priceDub == null) {
			priceDub = prices.get("US");
			if(priceDub == null) {
				// no price found
				return null;				
			}
			// After falling back to the US price, the US locale also picks the currency, so the
			// symbol matches the amount.
			country = "US";
		}
		
		// get the right language
		String lang = null;
		if(locale == null || locale.getLanguage() == null || locale.getLanguage().length() != 2) {
			lang = "en";
		} else {
			lang = locale.getLanguage();
		}
		
		// use the whole language + country to determine currency
		final Locale localeForNumberFormat = new Locale(lang, country);
		return formatPrice(priceDub, localeForNumberFormat);
	}

	public String getLocalizedSalePrice() {
		final Locale locale = Locale.getDefault();
		String country = "";
		if(locale == null) {
			country = "";
		} else {
			country = locale.getCountry();
		}
		// country may be null
		if(country == null || country.length() != 2) {
			country = "US";
		}
		
		if(prices.isEmpty()) {
			loadPrices();
		}
		
		// try the users location first, then the US price if that one fails
		Double priceDub = prices.get(country);
		if(priceDub == null) {
			priceDub = prices.get("US");
			if(priceDub == null) {
				// no price found
				return null;				
			}
			country = "US";
		}
		
		SharedGameProperties properties = RPGPlusApplication.gameModel().mSharedGameProperties;
		
		// mUserSaleDiscount is a percent. For example, 20 off 4.99 gives about 3.992, which the
		// currency format then rounds.
		Double discountedPriceDub = (priceDub * (1 - (properties.mUserSaleDiscount / 100.0f)));
		
		// get the right language
		String lang = null;
		if(locale == null || locale.getLanguage() == null || locale.getLanguage().length() != 2) {
			lang = "en";
		} else {
			lang = locale.getLanguage();
		}
		
		// use the whole language + country to determine currency
		final Locale localeForNumberFormat = new Locale(lang, country);
		return formatPrice(discountedPriceDub, localeForNumberFormat);
	}
	
	/*
	 * Parses mPrices, a ';'-separated list of country codes and prices in micros
	 */
	@SuppressLint("DefaultLocale")
	@SuppressWarnings("boxing")
	private void loadPrices() {
		// Reset first, so every early return leaves an empty map.
		this.prices = new HashMap<String, Double>();

		if(mCommerceProduct.mPrices == null) {
			this.prices.clear();
			return;
		}

		final Map<String, Double> prices = new HashMap<String, Double>();
		// clean up: strip leading/trailing spaces and remove any spaces inside
		String pricesString = mCommerceProduct.mPrices.trim().replaceAll(" ", "");
		// records alternate between a country code and its price in micros
		final String[] records = pricesString.split(";");
		// At least one code and price pair is needed. A single token counts as no data.
		if(records == null || records.length < 2) {
			// bad or empty price data
			this.prices.clear();
			return;
		}

		// Records are read in pairs: the code at i, its price at i+1.
		for(int i = 0; i + 1 < records.length; i += 2) {
            try {
                // we've got a corrupted country
                if(records[i] == null || records[i].length() < 2) {
                    // skip this entry
                    continue;
                }
                // Micros to units through a float, so 4990000 becomes about 4.99. Codes are stored
                // as given, and lookups only ever use two-letter keys.
                prices.put(records[i], (double) (0.000001f * Long.parseLong(records[i+1])));
            } catch(NumberFormatException e) {
            	// skip entries with an unparsable price
            }
		}

		this.prices = prices;
	}
}
