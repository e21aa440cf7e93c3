/*
 * Holds a page of signing records: a result and message string plus a DataEntity with the rows and
 * a total. Each row, a DataBean of twenty-six string fields, implements Android's Parcelable so it
 * can be put into an Intent or Bundle and rebuilt on the other side, while the outer class and
 * DataEntity are not parcelable. Writing and reading a row go through writeToParcel and the Parcel
 * constructor, and those two must handle the fields in exactly the same order.
 */
package com.briverex.management.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Page of family-doctor signings.
 */
public class SigningListBean {

    /**
     * result and message are plain strings; this class does not interpret them as success or
     * failure.
     */
    private String result;
    private String message;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private List<DataBean> rows;
        /**
         * total is a String and nothing here ties it to rows.size(); parsing it with
         * Integer.parseInt throws NumberFormatException if it is null or not a number.
         */
        private String total;

        public List<DataBean> getRows() {
            return rows;
        }

        public void setRows(List<DataBean> rows) {
            this.rows = rows;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Each row is a flat record of strings, so parceling needs no nested Parcelable types; a
         * field added here must also be added to both writeToParcel and the Parcel constructor at
         * the same position, or every later field is read shifted by one.
         */
        public static class DataBean implements Parcelable {

            private String id;
            private String pId;
            private String personId;
            private String name;
            private String idCardNumber;
            private String tel;
            private String address;
            private String teamId;
            private String teamName;
            private String personType;
            private String personTypeId;
            private String serviceBagId;
            private String serviceBags;
            private String money;
            private String signWay;
            /**
             * expireTime, signedTime, createTime and payTime are text; none is parsed or checked
             * for format.
             */
            private String ways;
            private String status;
            private String expireStatus;
            private String expireTime;
            private String signedTime;
            private String createTime;
            private String createUsername;
            private String operator;
            /**
             * orderId, transactionId and payTime are stored like every other field, with no check
             * that they are set together.
             */
            private String orderId;
            private String transactionId;
            private String payTime;

            /**
             * The explicit no-argument constructor is needed because declaring the Parcel
             * constructor removes the implicit default one; without it a DataBean could only be
             * created from a Parcel.
             */
            public DataBean() {
            }

            /**
             * Reads the twenty-six strings back in the same order writeToParcel wrote them;
             * readString returns null for a field that was written as null, so unset values
             * survive the round trip.
             */
            protected DataBean(Parcel in) {
                id = in.readString();
                pId = in.readString();
                personId = in.readString();
                name = in.readString();
                idCardNumber = in.readString();
                tel = in.readString();
                address = in.readString();
                teamId = in.readString();
                teamName = in.readString();
                personType = in.readString();
                personTypeId = in.readString();
                serviceBagId = in.readString();
                serviceBags = in.readString();
                money = in.readString();
                signWay = in.readString();
                ways = in.readString();
                status = in.readString();
                expireStatus = in.readString();
                expireTime = in.readString();
                signedTime = in.readString();
                createTime = in.readString();
                createUsername = in.readString();
                operator = in.readString();
                orderId = in.readString();
                transactionId = in.readString();
                payTime = in.readString();
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * getpId and setpId keep the lowercase p after get and set; they read and write the
             * pId field, which is separate from personId.
             */
            public String getpId() {
                return pId;
            }

            public void setpId(String pId) {
                this.pId = pId;
            }

            public String getPersonId() {
                return personId;
            }

            public void setPersonId(String personId) {
                this.personId = personId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIdCardNumber() {
                return idCardNumber;
            }

            public void setIdCardNumber(String idCardNumber) {
                this.idCardNumber = idCardNumber;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getTeamId() {
                return teamId;
            }

            public void setTeamId(String teamId) {
                this.teamId = teamId;
            }

            public String getTeamName() {
                return teamName;
            }

            public void setTeamName(String teamName) {
                this.teamName = teamName;
            }

            public String getPersonType() {
                return personType;
            }

            public void setPersonType(String personType) {
                this.personType = personType;
            }

            public String getPersonTypeId() {
                return personTypeId;
            }

            public void setPersonTypeId(String personTypeId) {
                this.personTypeId = personTypeId;
            }

            public String getServiceBagId() {
                return serviceBagId;
            }

            public void setServiceBagId(String serviceBagId) {
                this.serviceBagId = serviceBagId;
            }

            public String getServiceBags() {
                return serviceBags;
            }

            public void setServiceBags(String serviceBags) {
                this.serviceBags = serviceBags;
            }

            /**
             * money is a String, so amounts keep their text form; adding them needs parsing first,
             * for example new BigDecimal("12.50").
             */
            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getSignWay() {
                return signWay;
            }

            public void setSignWay(String signWay) {
                this.signWay = signWay;
            }

            public String getWays() {
                return ways;
            }

            public void setWays(String ways) {
                this.ways = ways;
            }

            /**
             * status and expireStatus are independent strings; nothing here derives one from
             * expireTime or compares it with the current date.
             */
            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getExpireStatus() {
                return expireStatus;
            }

            public void setExpireStatus(String expireStatus) {
                this.expireStatus = expireStatus;
            }

            public String getExpireTime() {
                return expireTime;
            }

            public void setExpireTime(String expireTime) {
                this.expireTime = expireTime;
            }

            public String getSignedTime() {
                return signedTime;
            }

            public void setSignedTime(String signedTime) {
                this.signedTime = signedTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreateUsername() {
                return createUsername;
            }

            public void setCreateUsername(String createUsername) {
                this.createUsername = createUsername;
            }

            public String getOperator() {
                return operator;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getTransactionId() {
                return transactionId;
            }

            public void setTransactionId(String transactionId) {
                this.transactionId = transactionId;
            }

            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            /**
             * Returns 0 because the parcel holds only strings and no file descriptors, so the
             * CONTENTS_FILE_DESCRIPTOR bit is not set.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes one string per field in declaration order, from id through payTime; flags is
             * not used, and writeString accepts null, so any field may be left unset before
             * parceling.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This order is the layout shared with the Parcel constructor: swapping two lines
                // here without swapping the matching reads makes, for example, pId arrive in id.
                dest.writeString(id);
                dest.writeString(pId);
                dest.writeString(personId);
                dest.writeString(name);
                dest.writeString(idCardNumber);
                dest.writeString(tel);
                dest.writeString(address);
                dest.writeString(teamId);
                dest.writeString(teamName);
                dest.writeString(personType);
                dest.writeString(personTypeId);
                dest.writeString(serviceBagId);
                dest.writeString(serviceBags);
                dest.writeString(money);
                dest.writeString(signWay);
                dest.writeString(ways);
                dest.writeString(status);
                dest.writeString(expireStatus);
                dest.writeString(expireTime);
                dest.writeString(signedTime);
                dest.writeString(createTime);
                dest.writeString(createUsername);
                dest.writeString(operator);
                dest.writeString(orderId);
                dest.writeString(transactionId);
                dest.writeString(payTime);
            }

            /**
             * The factory must stay a public static final field named CREATOR for Android to
             * rebuild rows from a Parcel; createFromParcel hands the Parcel to the protected
             * constructor.
             */
            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel in) {
                    return new DataBean(in);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };
        }
    }
}
