/*
 * Carries one purchase from the game into the pay request. The game sets amount, product and body.
 * orderId stays null until handle copies it from the server's reply, and it has no setter. So
 * getOrderId means something only after the pay request has come back, which is why the pay test
 * reads it once the charge dialog appears.
 */
package com.dj.tools.manager;

import com.dj.tools.utils.DJ_ResponseResultVO;

/** What the game buys; the order id comes from the server's reply through handle. */
public class DJ_PayParams {
    private String orderId;
    private int amount;
    private String productId;
    private String productName;
    private String body;

    /**
     * Overwrites any earlier id, so reusing one instance for a second pay replaces the first order
     * id.
     */
    public void handle(DJ_ResponseResultVO res) {
        this.orderId = res.orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "DJ_PayParams{orderId=" + orderId + ", amount=" + amount + ", productId=" + productId
                + ", productName=" + productName + ", body=" + body + "}";
    }
}
