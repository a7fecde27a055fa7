/*
 * Holds the resource IDs of the billing module's strings, mostly error and no-billing messages,
 * for lookup through Android resources.
 */
package jp.talveren.inappbilling;

/**
 * String resources.
 */
public final class R$string {
    /**
     * These blank finals get their values in the static block below, so unlike app_name they are
     * not compile-time constants: they are read at run time rather than inlined, and cannot serve
     * as switch case labels.
     */
    public static final int amazon_appstore_no_billing_body;

    public static final int amazon_appstore_no_billing_title;

    public static final int developer_payload_not_found;

    public static final int failed_to_launch_purchase_flow;

    public static final int failed_to_query_inventory;

    public static final int google_market_no_billing_body;
    /**
     * Title and body form a pair here and for the Amazon message; in both pairs the title's ID is
     * one below the body's.
     */
    public static final int google_market_no_billing_title;

    public static final int purchase_deserialization_failed;

    public static final int purchase_serialization_failed;

    public static final int purchase_serialization_failed_after_purchase_flow_failure;

    public static final int purchase_verification_failed;

    /**
     * Application name for display purposes.
     */
    public static final int app_name = 2131230720;

    static {
        // Each blank final must be assigned exactly once in this block; leaving one out is a
        // compile error.
        amazon_appstore_no_billing_body = 2131230768;
        amazon_appstore_no_billing_title = 2131230767;
        developer_payload_not_found = 2131230769;
        failed_to_launch_purchase_flow = 2131230770;
        failed_to_query_inventory = 2131230771;
        google_market_no_billing_body = 2131230773;
        google_market_no_billing_title = 2131230772;
        purchase_deserialization_failed = 2131230774;
        purchase_serialization_failed = 2131230775;
        purchase_serialization_failed_after_purchase_flow_failure = 2131230776;
        purchase_verification_failed = 2131230777;
    }
}
