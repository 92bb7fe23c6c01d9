/*
 * Holds one open order for PendingOrderView, where direction 1 is labelled as a buy and any other
 * value as a sell.
 */
package com.solvotia.wt.main.chart.overlay;

public class PendingOrder {

    private int quantity;
    /**
     * Kept as text: parsed to a float for the y position, and printed verbatim in the label.
     */
    private String price;
    private int direction;

    public int getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public int getDirection() {
        return direction;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
