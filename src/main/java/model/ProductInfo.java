package model;

/**
 * A price plan (VIP product): id, title, price, original price and the coupon discount. The
 * feature list of the pro dialog uses the title and the item texts.
 */
public class ProductInfo {
    public int id;
    public String title;
    public float price;
    public float originalPrice;
    public int discount;
    public String[] items;

    public String getTitle() {
        return title;
    }

    public String[] getItems() {
        return items;
    }
}
