/*
 * Holds five tracking strings for an app-run request, mapped to JSON keys through SerializedName
 * annotations. A new instance has all five null. Each setter stores an empty string in place of
 * null, so a field stays null only if its setter was never called.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.w3i.advertiser.AppWasRunV2RequestData;

public class TrackingParams {
	@SerializedName("Source")
	private String source;
	@SerializedName("Medium")
	private String medium;
	@SerializedName("Term")
	private String term;
	@SerializedName("Content")
	private String content;
	@SerializedName("Campaign")
	private String campaign;
	final AppWasRunV2RequestData requestData;
	
	private TrackingParams(AppWasRunV2RequestData requestData) {
		this.requestData = requestData;
	}
	
	public TrackingParams(AppWasRunV2RequestData requestData, TrackingParams other) {
		this(requestData);
	}
	
	public void setSource(String source) {
		this.source = source == null ? "" : source;
	}

	public void setMedium(String medium) {
		this.medium = medium == null ? "" : medium;
	}

	public void setTerm(String term) {
		this.term = term == null ? "" : term;
	}

	public void setContent(String content) {
		this.content = content == null ? "" : content;
	}

	public void setCampaign(String campaign) {
		this.campaign = campaign == null ? "" : campaign;
	}
}
