// Plain stand-in for the customer-service SDK: the goods or order card sent with a consultation.
package com.qiyukf.unicorn.api;

/**
 * Card fields set through Builder; create() returns the builder's own instance, which later
 * setters still change.
 */
public class ProductDetail {
    public String title;
    public String desc;
    public String note;
    public String picture;
    public boolean alwaysSend;

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setAlwaysSend(boolean alwaysSend) {
            detail.alwaysSend = alwaysSend;
            return this;
        }

        public ProductDetail create() {
            return detail;
        }
    }
}
