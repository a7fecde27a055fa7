package jp.talveren.rpgplus.models.communication;

public class ServerLogMessage$Info {

    final ServerLogMessage message;

    public ServerLogMessage$Info(ServerLogMessage message) {
        super();
        this.message = message;
    }

    // Fragment Tracking
    public static final String START_ADDFUNDS_ERROR_NEEDMORECURRENCYDIALOG = "start AddFundsActivity from NeedMoreCurrencyDialog";
    public static final String START_ADDFUNDS_ERROR_STORE = "start AddFundsActivity from Store";
    public static final String START_ADDFUNDS_ERROR_MAPVIEWACTIVITY = "start AddFundsActivity from MapViewActivity";
    public static final String FRAGMENT_TRACK = "Fragment track";

    // ADD FUNDS
    public static final String BILLING_DISABLED = "Player intended to visit AddFunds, but did not have billing support enabled.";
    /**
     * Format placeholders are %s, %d, %s in that order; with String.format a non-integer for %d
     * throws IllegalFormatConversionException.
     */
    public static final String INITIATED_A_PURCHASE = "Player initiated a purchase for '%s':%d - product id %s";
    public static final String CLOSE_ADD_FUNDS_VIA_BACK_BUTTON = "Player closed add funds via the back button";
    public static final String AREAMASTERY_NULL_REWARD = "AreaMasteryDialog updateReward null reward "; // This one needs more appended to it

    public static final String LOGIN_FAILED_TAG = "Login failed";
    /**
     * With %b, null prints false and any non-Boolean, non-null argument prints true.
     */
    public static final String LOGIN_BANNED = "Banned: %b MD5: %b API: %b  Down: %b";
}
