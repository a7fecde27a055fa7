package jp.talveren.inappbilling;

/**
 * What a purchase asks the market for: the product, its kind and the amount it grants.
 */
public class PurchaseInfo {
    private final String productId;
    private final String type;
    private final int price;

    public PurchaseInfo(String productId, String type, int price) {
        this.productId = productId;
        this.type = type;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }
}
