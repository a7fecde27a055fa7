/*
 * Turns raw server responses into app state and UI. Each handler parses the response body with
 * JsonParserFactory, then stores the results in singleton managers, shows message dialogs, starts
 * activities or calls back a listener. Nearly every handler wraps its work in a catch-all that
 * only logs, so a parse error or a null response ends the call quietly. handleGetDeviceBalance
 * chains a redeem request, and handleRedeemCurrency receives both the redeem response and the
 * balance data. The CTA handlers instead report their failure paths to their listeners with false
 * or null.
 */
package unnamed;

import android.content.Context;

import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Response;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.W3iCurrencyListenerV2;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.CTAOfferClickResponseData;
import com.w3i.offerwall.business.DeviceHistoryResponseData;
import com.w3i.offerwall.business.GetCTAOffersResponseData;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.GetOfferHistoryResponseData;
import com.w3i.offerwall.business.GetQualifiedOffersResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.business.SaveOfferClickResponseData;
import com.w3i.offerwall.business.SessionResponseData;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.interfaces.IServerResponseHandler;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.HistoryManager;
import com.w3i.offerwall.manager.ItemManager;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SelectedCurrencyManager;
import com.w3i.offerwall.manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides support for handling responses received from the server, including
 * any user dialogs that need to be displayed as a result of the response
 */
public class ServerResponseHandler implements IServerResponseHandler {

	/**
	 * This method is used to handle the response from a CreateSession request.
	 * Input response should contain a Session object in the response.  If found, 
	 * save Session object to the Session Manager.  
	 * Any error handling should be done before this response handler as 
	 * message.
	 */
	@Override
    public void handleCreateSession(Response response) {
		try {
			SessionResponseData sessionResponseData = JsonParserFactory.getCreateSessionResponse(response.getResponse());
			// The session is stored only when both the parsed wrapper and its inner session exist;
			// otherwise the previously stored response stays.
			if(sessionResponseData != null && sessionResponseData.getSession() != null) {
				SessionManager.setSessionResponse(sessionResponseData);
			}
		} catch(Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling CreateSession request.");
			e.printStackTrace();
		}
    }
    
    /**
     * Handles the response for EndSession request.
     * 
     * This is a fire-and-forget type request, so any response received from the server
     * will be ignored.
     */
	@Override
    public void handleEndSession(Response response) {
    	// This is a fire-and-forget type request, so any results should be ignored.
    	SessionManager.setSessionResponse(null);  
    }
    
	@Override
	public void handleGetDeviceBalance(Response response, Context context, W3iListener listener, boolean isVerbose) {
		try {
			GetDeviceBalanceResponseData balance = 
				JsonParserFactory.getAvailableDeviceBalance(response.getResponse());
			if(balance != null) {
				// Messages and violations are shown only in verbose mode, but the redeem request
				// is sent in either case whenever parsing produced a balance.
				if (isVerbose) {
					DialogManager.getInstance().showMessagesDialog(context, balance.getMessages(), balance.getViolations());
				}
				ServerRequestManager.getInstance().redeemCurrency(balance, listener, context, isVerbose);
				
			}
		} catch(Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling GetDeviceBalance request.");
			e.printStackTrace();
		}
	}
	



	@Override
	public void handleGetHistory(Response response) {
		try {
			
			HistoryManager historyManager = HistoryManager.getInstance();
            // The inner catch logs a ClassCastException from parsing or iteration; any other
            // exception reaches the outer catch. Offers added before a failure stay in the history
            // manager.
            try {
    			DeviceHistoryResponseData history = JsonParserFactory.getDeviceHistory(response.getResponse());
    			if(history != null) {
    				for (GetOfferHistoryResponseData offer : 
    						history.getOfferHistories()) {
    					                		
    					historyManager.add(offer);
    				}
    				// The total count is set only after all offers are added, and only when
    				// parsing succeeded.
    				historyManager.setMaxItemsAvailable(history.getTotalOfferCount());
    			}
            } catch (ClassCastException e) {
        		Log.e("Exception caught in Reward HistroyActivity:"+e);
        		e.printStackTrace();
        	}

		} catch(Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling GetHistory request.");
			e.printStackTrace();
		}
	}

	@Override
	public void handleGetFeaturedOffer(Response response, Context context) {
		try {
			
			GetFeaturedOfferResponseData featuredOfferData = JsonParserFactory.getFeaturedOffer(response.getResponse());
			
			if(featuredOfferData != null) { 
				// Display any msgs received.
				OfferFull offerFull = featuredOfferData.getOfferFull();
				// Messages are shown even when the response carries no offer.
				DialogManager.getInstance().showMessagesDialog(context, featuredOfferData.getMessages(), featuredOfferData.getViolations());
				if(offerFull != null) {
					SelectedCurrencyManager currencyManager = SelectedCurrencyManager.getInstance();
					currencyManager.setCurrencies(offerFull.getPublisherCurrencies());
					// Resets the selection to the default index of the newly set currency list
					// before the dialog opens.
					currencyManager.setSelectedCurrencyIndex(currencyManager.getDefaultCurrencyIndex());
					DialogManager.getInstance().showFeaturedOfferDialog(context, featuredOfferData);
				} else {
					Log.e("No featured offer data to display!");
				}
			}
			
		} catch(Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling GetFeaturedOffer request.");
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.w3i.offerwall.interfaces.IServerResponseHandler#handleGetQualifiedOffers()
	 */
	@Override
	public void handleGetQualifiedOffers(Response response, Context context) {
		try{

			GetQualifiedOffersResponseData offersData = JsonParserFactory.getQualifiedOffers(response.getResponse());
			
			Log.d("In GetQualifiedOffersTask.getQualifiedOfferData");
			if(offersData != null) {
				// Display all the offers received in the json:
				for(OfferBasic offer : offersData.getOffers()) {
					Log.d("OfferWallActivity: Offer:" + offer.getDisplayName());
				}
				
				DialogManager.getInstance().showMessagesDialog(context, offersData.getMessages(), offersData.getViolations());
				
				// Set the total available items and add all the offers.
                ItemManager im = OfferManager.getInstance();
                int total = 0;
                // A missing or non-numeric total falls back to 0. Integer.parseInt(null) also
                // throws NumberFormatException, so a null count ends up as 0 too.
                try {
                	total = Integer.parseInt(offersData.getTotalOfferCount());
                } catch (NumberFormatException e) {
                	e.printStackTrace();
                }
                im.setMaxItemsAvailable(total);
				// The offers list is walked a second time here: the first pass only logs, and this
				// pass adds each offer to the OfferManager.
				for(OfferBasic offerBasic : offersData.getOffers()) {
					im.add(offerBasic);
				}
				
				// Take the publisher currencies from the first offer.
				if(offersData.getOffers().size() > 0) {
					// Currencies come only from the first offer; an empty offer list leaves the
					// currency manager's previous list in place.
					List<PublisherCurrency> currencies = offersData.getOffers().get(0).getPublisherCurrencies();
					SelectedCurrencyManager currencyManager = SelectedCurrencyManager.getInstance();
					currencyManager.setCurrencies(currencies);
					for(PublisherCurrency currency : currencies) {
						Log.d("Currency: " + currency.getDisplayName());
					}
				} else {
					Log.e("No publisher currencies found.");
				}
				
			}
			
		} catch(Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling GetQualifiedOffers request.");
			e.printStackTrace();
		}

	}



	@Override
	public void handleRedeemCurrency(Response response, Context context, W3iListener listener, GetDeviceBalanceResponseData balanceResponse, boolean isVerbose) {
		try {
			RedeemDeviceBalanceResponseData data = JsonParserFactory.getRedeemDeviceBalance(response.getResponse());
			if(data != null) {
				if(isVerbose) {
					DialogManager.getInstance().showMessagesDialog(context, data.getMessages(), data.getViolations());
				}
				// The listener type decides the callback. W3iCurrencyListener gets only the
				// balances, W3iCurrencyListenerV2 also gets the receipt id, and any other listener
				// type gets nothing.
				if(listener instanceof W3iCurrencyListener) {
					((W3iCurrencyListener)listener).onRedeem(balanceResponse.getBalances());
				} else if(listener instanceof W3iCurrencyListenerV2){
					((W3iCurrencyListenerV2)listener).onRedeem(data.getReceiptId(), balanceResponse.getBalances());
				}

			}
			 
		} catch(Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling RedeemCurrency request.");
			e.printStackTrace();
		}

	}

	@Override
	public void handleSaveOfferClick(Context context, Response response, long offerId) {
		try {
			
			SaveOfferClickResponseData data = JsonParserFactory.getSaveOfferClick(response.getResponse());
			
			if(data != null) {
				
				// The dialog opens when either list is non-empty; a null list throws and ends the
				// handler in the outer catch.
				if(!data.getMessages().isEmpty() || !data.getViolations().isEmpty()) {
					//Display any message received from the server.
					DialogManager.getInstance().showMessagesDialog(context, data.getMessages(), data.getViolations());
				}
				// The length check of more than 1 treats empty and single-character URLs as
				// absent. If there is a video URL but no usable action URL, nothing starts, and
				// the market redirect is not tried either.
				if(data.getVideoUrl() != null && data.getVideoUrl().length() > 1) {
					//there is a video associated with the offer so start the video view.
					if(data.getActionUrl() != null && data.getActionUrl().length() > 1) {
						// Activities start from the shared publisher context, not from the context
						// argument.
						new ActivityManager().startComplexVideoOfferActivity(PublisherSharedDataManager.getContext(), data.getVideoUrl(), data.getActionUrl(), offerId);
					}
				} else {
					String marketUrl = data.getRedirectURL();
					if(marketUrl != null) {
						new ActivityManager().moveToMarket(PublisherSharedDataManager.getContext(), marketUrl);
					} else {
						Log.e("SaveOfferClick response: redirectURL is null");
					}
				}
			}
		} catch(Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling SaveOfferClick request.");
			e.printStackTrace();
		}

	}
	
	@Override
	public void handleActionTaken(Response response,Context context) {
		try {
			// Only logs success; the response is never read.
			Log.d("Action Taken is success");
		} catch (Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling ActionTaken request.");
			e.printStackTrace();
		}

	}
	
	public void handleGetCtaOffers(Response response, OnGetCTAOffersCompletedListener listener) {
		
		try {
			// Each failure path calls onCompletion(false, null), and success needs a non-empty
			// offer list. An exception, including one from a null listener, is only logged, and
			// the listener is not called.
			if((response == null) || (response.getResponse() == null)) {
				listener.onCompletion(false, null);
			} else {
				GetCTAOffersResponseData data = JsonParserFactory.getCTAOffers(response.getResponse());
				if(data == null) {
					listener.onCompletion(false, null);
				} else {
					ArrayList<CTAOffer> offers = data.getOffers();
					if(offers == null || offers.size() == 0) {
						listener.onCompletion(false, null);
					} else {
						listener.onCompletion(true, offers);
					}
				}
			}
		} catch(Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling GetCTAOffers request.");
			e.printStackTrace();
		}
		
	}
	
	public void handleCtaOfferClick(Response response, OnTaskCompletedListener listener) {
		
		// With no listener there is nothing to report, so the response is not parsed.
		if(listener == null) {
			return;
		}
		
		try {
			if((response == null) || (response.getResponse() == null)) {
				listener.onTaskCompleted(null);
				return;
			}
			
			CTAOfferClickResponseData data = JsonParserFactory.getCTAOfferClick(response.getResponse());
			
			if(data == null) {
				listener.onTaskCompleted(null);
			} else {
				// A parsed response passes its redirect URL, which may itself be null, so the
				// listener cannot tell that case from a failure.
				listener.onTaskCompleted(data.getRedirectUrl());
			}
		} catch(Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling CTAOfferClick request.");
			e.printStackTrace();
		}
	}

	
}
