package unnamed;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.w3i.offerwall.ui.OfferDescriptionLayout;

/**
 * Scrollable WebView with JavaScript turned on.
 */
public class OfferDescriptionWebView extends ScrollView{
	
	private WebView webView = null;

	final OfferDescriptionLayout layout;
	
	public OfferDescriptionWebView(OfferDescriptionLayout descriptionLayout, Context context)
	{
		super(context);
		layout= descriptionLayout;

		// Create the web view
		webView = new WebView(context);

		// Enable javascript
		webView.getSettings().setJavaScriptEnabled(true);

		// Add the web view to ourself
		addView(webView);
	}
	
	public void loadHtml (String html)
	{
		// Build the full reference
		String s = "<html>" + html + "</html>";

		// Apply the text color
		s = "<font color='gray'>" + s + "</font>";

		// Load the full html
		webView.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
	}
	
	public void setFontSize (int size)
	{
		webView.getSettings().setDefaultFontSize(size);
	}
	
	/**
	 * The WebView is unusable after destroy, so neither loadHtml nor setFontSize may follow this.
	 */
	public void release ()
	{
		// Destroy the web view
		webView.destroy();
	}

}
