/*
 * Holds one signing reply from the server. result and message carry the outcome, and data nests a
 * service bag of base and personalized packs together with the list of person tags. orderId and
 * payType are filled when the reply answers an order query. Every level is a plain holder with
 * paired getters and setters, so the nested classes fill by field name and nothing here is
 * computed or checked.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Service packs and person tags for signing; orderId and payType answer an order query.
 */
public class SigningServicesBean {

    private String result;
    private String message;
    private String orderId;
    private String payType;
    /**
     * Null when the reply carries no data block, and callers reach both packs and tags only
     * through it, so check it before going deeper.
     */
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Splits the packs into a base list and a personalized list; both lists share one field
         * layout.
         */
        private ServiceBagBean serviceBag;
        /**
         * Uses the same element type that TagBean lists, so tags from either reply can be handled
         * by the same code.
         */
        private List<TagsBean> tags;

        public ServiceBagBean getServiceBag() {
            return serviceBag;
        }

        public void setServiceBag(ServiceBagBean serviceBag) {
            this.serviceBag = serviceBag;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        public static class ServiceBagBean {

            private List<BaseBean> base;
            private List<PersonalizedBean> personalized;

            public List<BaseBean> getBase() {
                return base;
            }

            public void setBase(List<BaseBean> base) {
                this.base = base;
            }

            public List<PersonalizedBean> getPersonalized() {
                return personalized;
            }

            public void setPersonalized(List<PersonalizedBean> personalized) {
                this.personalized = personalized;
            }

            public static class BaseBean {

                private String sId;
                private String name;
                /**
                 * Kept as a double, so summing several prices can carry binary rounding; for
                 * example, 0.1 + 0.2 gives 0.30000000000000004.
                 */
                private double price;
                private String tag;

                public String getSId() {
                    return sId;
                }

                public void setSId(String sId) {
                    this.sId = sId;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public String getTag() {
                    return tag;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }
            }

            /**
             * Adds no fields, so a personalized pack has the same sId, name, price and tag as a
             * base pack; the subtype only records which list it sits in.
             */
            public static class PersonalizedBean extends BaseBean {
            }
        }

        public static class TagsBean {

            private String tagId;
            private String tagName;

            public String getTagId() {
                return tagId;
            }

            public void setTagId(String tagId) {
                this.tagId = tagId;
            }

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }
        }
    }
}
