/*
 * Groups the log texts as public static final String constants in two nested classes, Error for
 * failures and Info for tracking and add-funds events. As compile-time constants their values are
 * copied into the classes that use them, so changing a text means recompiling those classes. Some
 * are complete sentences, some are prefixes for appended detail and some are String.format
 * patterns.
 */
package jp.talveren.rpgplus.models.communication;

/**
 * A message for the server log. Its tags and texts are the constants of
 * {@link ServerLogMessage.Error} and {@link ServerLogMessage.Info}.
 */
public class ServerLogMessage {

    /**
     * Holds tag and message constants for error logs. They are static, so reading them never needs an
     * instance or the message passed to the constructor.
     */
    public static class Error {

        /**
         * Stored by the constructor; nothing in this class reads it.
         */
        final ServerLogMessage message;

        public Error(ServerLogMessage message) {
            super();
            this.message = message;
        }

        // Tags
        public static final String PURE2D_TAG = "Pure2D";
        public static final String DATABASE_TAG = "Database";
        public static final String MAPVIEWACTIVITY_TAG = "MapViewActivity";
        public static final String INVENTORY_TAG = "Inventory";
        public static final String ADDFUNDSDIALOG_TAG = "AddFundsDialog";
        public static final String TUTORIAL_TAG = "Tutorial";
        public static final String PVP_TAG = "PVP";
        public static final String LWF_TAG = "LWF";

        // MESSAGES
        public static final String INVALID_PVEAREA_TYPE = "loadPVEArea Failed, Area type is invalid.";
        public static final String PVEAREA_NULL = "loadPVEArea Failed, Area is NULL.";

        public static final String SHOWMASCOT_ERROR = "showMascot has error: ";
        public static final String SUCEEDED_TO_LOAD_LIBRARY_AFTER_FAILING = "Loaded library successfully after failing before";
        public static final String FAILED_TO_LOAD_LIBRARY = "Failed to load library (UnsatisfiedLinkError)";

        /**
         * Constants ending in ": " or a trailing space are prefixes; the caller appends the detail
         * right after them.
         */
        public static final String FAIL_TO_DOWMLOAD = "Client failed to download database: ";
        /**
         * Unlike the download message above it, this text has no trailing ": " and is logged
         * whole.
         */
        public static final String DOWNLOADED_DATABASE_FAIL_TO_COPY = "Downloaded database failed to copy";
        public static final String CORRUPTED_DATABASE = "Client found corrupted database file.";
        public static final String UNABLE_TO_REVERT_DATABASE = "Client was unable to revert to the burned in database file.";
        public static final String BURNED_IN_DATABASE_FAIL_TO_COPY = "Burned in database failed to copy";

        /**
         * This prefix ends inside an opening quote, so the appended area text directly follows the
         * quote.
         */
        public static final String TRAVEL_TO_UNKOWM_AREA = "Attempting to travel to unknown area '";

        /**
         * Appending 42 gives "RivalHoodAreaLoader failed to load rival player: 42".
         */
        public static final String RIVALHOOD_FAIL_TO_LOAD = "RivalHoodAreaLoader failed to load rival player: ";
        public static final String NULL_PLAYER_INVENTORY = "null player inventory quantity "; // This one needs the last part of the sentence added to it

        public static final String TUTORIAL_NULL_ITEM = "NULL player champion item at "; // This one needs the last part of the sentence added to it

        public static final String OPENUDID_SECURITY_EXCEPTION = "OpenUDID SecurityException";

        /**
         * Ends in a space, so appending abc gives "Exception caught on offer abc".
         */
        public static final String OFFER_EXCEPTION = "Exception caught on offer ";

        /**
         * A complete message; nothing is appended to it.
         */
        public static final String HOMETOWN_FAIL_TO_LOAD = "HoodAreaLoader failed to load hometown.";

        public static final String VALIDATION_FAIL_MD5 = "ERROR: Validation failure for player md5";

        /**
         * Ends in a space, so the appended text starts right after it.
         */
        public static final String AUTHENTICATE_COMMAND_ERROR = "Error: RPGPlusAuthenticateRequest command addToJsonGenerator ";

        /**
         * The size 0 is fixed in the text, so this message only fits the zero case; the area is
         * appended after the colon.
         */
        public static final String INVALID_MASTERY_SIZE = "Invalid mastery size 0 for Area: ";

    }

    /**
     * Same shape as Error. String.format(INITIATED_A_PURCHASE, "Gold", 500, "p1") gives "Player
     * initiated a purchase for 'Gold':500 - product id p1". String.format(LOGIN_BANNED, true,
     * false, true, false) gives "Banned: true MD5: false API: true  Down: false", keeping the
     * double space.
     */
    public static class Info {

        /**
         * Stored by the constructor; no constant reads it.
         */
        final ServerLogMessage message;

        public Info(ServerLogMessage message) {
            super();
            this.message = message;
        }

        // Fragment Tracking
        public static final String START_ADDFUNDS_ERROR_NEEDMORECURRENCYDIALOG = "start AddFundsActivity from NeedMoreCurrencyDialog";
        /**
         * Shares the "start AddFundsActivity from" stem with its neighbours and differs only in
         * the screen it names.
         */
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

        /**
         * Named as a tag but kept in Info, apart from the tags in Error.
         */
        public static final String LOGIN_FAILED_TAG = "Login failed";
        /**
         * With %b, null prints false and any non-Boolean, non-null argument prints true.
         */
        public static final String LOGIN_BANNED = "Banned: %b MD5: %b API: %b  Down: %b";
    }
}
