package com.telvonix.sdk.framework.model;

/** Stand-in for the TelvoNix SDK's payment model: the order id and the price. */
public class AcePayParam {
    private String orderID;
    private double price;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "AcePayParam{orderID=" + orderID + ", price=" + price + "}";
    }
}
