/*
 * Holds a result, a message and a DataBean that pairs a list of person rows with a QuantityBean of
 * counts. The rows sit one level deeper, inside ListBean, so a caller reads them as
 * getData().getList().getRows(), and every level is null until set. The counts are plain ints that
 * start at 0 and are stored as given.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Signing list of the poor population with the counts per state.
 */
public class SigningPoorBean {

    /**
     * result and message are kept as plain strings and not interpreted here.
     */
    private String result;
    private String message;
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * list and quantity are set and read separately; nothing here checks that the number of
         * rows matches any count in quantity.
         */
        private ListBean list;
        private QuantityBean quantity;

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        public QuantityBean getQuantity() {
            return quantity;
        }

        public void setQuantity(QuantityBean quantity) {
            this.quantity = quantity;
        }

        public static class ListBean {

            /**
             * getRows returns the stored list itself, so changes made through it change the bean.
             */
            private List<RowsBean> rows;

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            public static class RowsBean {

                /**
                 * All eight fields are Strings, including age; comparing ages as text orders "80"
                 * before "9", so numeric sorting needs parsing first.
                 */
                private String name;
                private String sex;
                private String age;
                private String idCardNumber;
                private String address;
                private String servicePack;
                /**
                 * staff_status and status_other are separate fields; this class does not link
                 * status_other to any particular staff_status value.
                 */
                private String staff_status;
                private String status_other;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getSex() {
                    return sex;
                }

                public void setSex(String sex) {
                    this.sex = sex;
                }

                public String getAge() {
                    return age;
                }

                public void setAge(String age) {
                    this.age = age;
                }

                public String getIdCardNumber() {
                    return idCardNumber;
                }

                public void setIdCardNumber(String idCardNumber) {
                    this.idCardNumber = idCardNumber;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getServicePack() {
                    return servicePack;
                }

                public void setServicePack(String servicePack) {
                    this.servicePack = servicePack;
                }

                public String getStaff_status() {
                    return staff_status;
                }

                public void setStaff_status(String staff_status) {
                    this.staff_status = staff_status;
                }

                public String getStatus_other() {
                    return status_other;
                }

                public void setStatus_other(String status_other) {
                    this.status_other = status_other;
                }
            }
        }

        /**
         * QuantityBean carries eight counts as separate int fields with a getter and setter each;
         * none of them is checked for being negative.
         */
        public static class QuantityBean {

            /**
             * total is not computed from the other seven counts; for example signed 3, unsign 2
             * and the rest 0 may come with any total, since nothing here adds them up or compares.
             */
            private int total;
            /**
             * Each count is an int, so one never set reads 0, the same as a real zero, and can
             * never be null.
             */
            private int signed;
            private int unsign;
            /**
             * refusal, death, goOut, loseContact and other are kept as independent counts; no
             * row's status is counted into them here.
             */
            private int refusal;
            private int death;
            private int goOut;
            private int loseContact;
            private int other;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public int getSigned() {
                return signed;
            }

            public void setSigned(int signed) {
                this.signed = signed;
            }

            public int getUnsign() {
                return unsign;
            }

            public void setUnsign(int unsign) {
                this.unsign = unsign;
            }

            public int getRefusal() {
                return refusal;
            }

            public void setRefusal(int refusal) {
                this.refusal = refusal;
            }

            public int getDeath() {
                return death;
            }

            public void setDeath(int death) {
                this.death = death;
            }

            public int getGoOut() {
                return goOut;
            }

            public void setGoOut(int goOut) {
                this.goOut = goOut;
            }

            public int getLoseContact() {
                return loseContact;
            }

            public void setLoseContact(int loseContact) {
                this.loseContact = loseContact;
            }

            public int getOther() {
                return other;
            }

            public void setOther(int other) {
                this.other = other;
            }
        }
    }
}
