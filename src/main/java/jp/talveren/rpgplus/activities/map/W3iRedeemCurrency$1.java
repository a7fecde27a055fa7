package jp.talveren.rpgplus.activities.map;

import jp.talveren.rpgplus.RPGPlusApplication;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class W3iRedeemCurrency$1 extends Thread
{
    
    W3iRedeemCurrency$1(W3iRedeemCurrency redeemCurrency)
    {
        super();
        this.redeemCurrency = redeemCurrency;
    }
    
    /**
     * The request runs on this separate thread because Android rejects network calls on the main
     * thread. Any exception is swallowed and the response is ignored.
     */
    public void run()
    {
        try
        {
            String playerID = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();
            String url = RPGPlusApplication.getConfiguration().getServerUrlString() + "index.php/postbacks/w3i?tid=" + redeemCurrency.transactionId + "&player_id=" + playerID + "&sig=" + redeemCurrency.signature + "&currency=" + redeemCurrency.currency;
            HttpClient client = new DefaultHttpClient();
            client.execute(new HttpGet(url));
        }
        catch(Exception e) { }
    }
    
    final W3iRedeemCurrency redeemCurrency;
}
