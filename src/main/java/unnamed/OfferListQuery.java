/*
 * Holds the paging bounds and sort settings for a qualified-offers request, mapped to the JSON
 * keys named in the SerializedName annotations. The public constructor only delegates to the
 * private one, so a new query starts with all four values null until the setters fill them.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.w3i.offerwall.business.GetQualifiedOffersRequestData;

public class OfferListQuery {
	@SerializedName("OfferIndexStart")
	private Integer offerIndexStart;
	@SerializedName("OfferIndexStop")
	private Integer offerIndexStop;
	@SerializedName("SortColumn")
	private Integer sortColumn;
	@SerializedName("SortDirection")
	private Integer sortDirection;
	final GetQualifiedOffersRequestData requestData;
	
	private OfferListQuery(GetQualifiedOffersRequestData requestData) {
		this.requestData = requestData;
	}
	
	public OfferListQuery(GetQualifiedOffersRequestData requestData, OfferListQuery other) {
		this(requestData);
	}
	
	public void setOfferIndexStart(Integer offerIndexStart) {
		this.offerIndexStart = offerIndexStart;
	}

	public void setOfferIndexStop(Integer offerIndexStop) {
		this.offerIndexStop = offerIndexStop;
	}

	public void setSortColumn(Integer sortColumn) {
		this.sortColumn = sortColumn;
	}

	public void setSortDirection(Integer sortDirection) {
		this.sortDirection = sortDirection;
	}

}
