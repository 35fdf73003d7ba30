/*
 * Holds a parsed monthly billing response: one totals block, plus two lists of titled groups
 * (refunds under refund_item and income-style entries under item), each group carrying its own
 * list of keyed cost lines. The outer object only stores and returns what a JSON mapper fills in
 * and computes nothing. The fields have no @SerializedName, so each snake_case field name is
 * itself the response key, and renaming one stops it being filled. Unfilled fields keep Java
 * defaults: 0 for ints and null for the bean and the lists.
 */
package com.norronex.retrofit.result.charge;

import java.util.List;

public class MonthlyBillResult {

    /**
     * Counts and amounts for the month; this stays null when the response has no total object, so
     * callers must check it before reading.
     */
    private TotalBean total;
    /**
     * Refund groups typed with RefundItemBean, whose cost lines are CostsItemBean; the getter
     * returns this same list object, so edits made by a caller show up here too.
     */
    private List<RefundItemBean> refund_item;
    /**
     * Income-style groups using ItemBean, whose cost lines are CostsItemBeanX, a type separate
     * from CostsItemBean despite having the same fields, so lists of the two cannot be assigned to
     * each other.
     */
    private List<ItemBean> item;

    public TotalBean getTotal() {
        return total;
    }

    public void setTotal(TotalBean total) {
        this.total = total;
    }

    public List<RefundItemBean> getRefund_item() {
        return refund_item;
    }

    public void setRefund_item(List<RefundItemBean> refund_item) {
        this.refund_item = refund_item;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    /**
     * Monthly totals held as int pairs, a count and an amount for each payment channel, plus
     * total_number. In the sample, 373 QR payments carry 3730 in money and total_number is also
     * 373; the class never checks that these totals agree.
     */
    public static class TotalBean {
        /**
         * qrcode_payment_number : 373
         * qrcode_payment_money : 3730
         * refund_payment_number : 0
         * refund_payment_money : 0
         * bank_payment_number : 0
         * bank_payment_money : 0
         * total_number : 373
         */

        private int qrcode_payment_number;
        private int qrcode_payment_money;
        private int refund_payment_number;
        private int refund_payment_money;
        private int bank_payment_number;
        private int bank_payment_money;
        private int total_number;
        /**
         * The suspend pair is not listed in the sample comment above; when a response leaves it
         * out, both read 0, which cannot be told apart from a real zero.
         */
        private int suspend_payment_number;
        private int suspend_payment_money;


        public int getSuspend_payment_number() {
            return suspend_payment_number;
        }

        public void setSuspend_payment_number(int suspend_payment_number) {
            this.suspend_payment_number = suspend_payment_number;
        }

        public int getSuspend_payment_money() {
            return suspend_payment_money;
        }

        public void setSuspend_payment_money(int suspend_payment_money) {
            this.suspend_payment_money = suspend_payment_money;
        }

        public int getBank_payment_number() {
            return bank_payment_number;
        }

        public void setBank_payment_number(int bank_payment_number) {
            this.bank_payment_number = bank_payment_number;
        }

        public int getRefund_payment_number() {
            return refund_payment_number;
        }

        public void setRefund_payment_number(int refund_payment_number) {
            this.refund_payment_number = refund_payment_number;
        }

        public int getTotal_number() {
            return total_number;
        }

        public void setTotal_number(int total_number) {
            this.total_number = total_number;
        }

        public int getRefund_payment_money() {
            return refund_payment_money;
        }

        public void setRefund_payment_money(int refund_payment_money) {
            this.refund_payment_money = refund_payment_money;
        }

        public int getBank_payment_money() {
            return bank_payment_money;
        }

        public void setBank_payment_money(int bank_payment_money) {
            this.bank_payment_money = bank_payment_money;
        }

        public int getQrcode_payment_number() {
            return qrcode_payment_number;
        }

        public void setQrcode_payment_number(int qrcode_payment_number) {
            this.qrcode_payment_number = qrcode_payment_number;
        }

        public int getQrcode_payment_money() {
            return qrcode_payment_money;
        }

        public void setQrcode_payment_money(int qrcode_payment_money) {
            this.qrcode_payment_money = qrcode_payment_money;
        }
    }

    /**
     * One refund group: a title, an int title_money and its cost lines. In the sample, the single
     * line of 373 matches title_money 373, but nothing here adds the lines up, so agreement
     * between them is up to the server.
     */
    public static class RefundItemBean {
        /**
         * title : 退款
         * title_money : 373
         * costs_item : [{"costs_key":"5","costs_value":373,"costs_title":"月收缴费退款"}]
         */

        private String title;
        /**
         * Whole-number amount, while the cost lines below use double, so comparing the two needs
         * care with rounding.
         */
        private int title_money;
        private List<CostsItemBean> costs_item;

        public int getTitle_money() {
            return title_money;
        }

        public void setTitle_money(int title_money) {
            this.title_money = title_money;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<CostsItemBean> getCosts_item() {
            return costs_item;
        }

        public void setCosts_item(List<CostsItemBean> costs_item) {
            this.costs_item = costs_item;
        }

        /**
         * One refund cost line. costs_key is a String even though the sample values are digits, so
         * keys compare as text, e.g. "5" and not 5.
         */
        public static class CostsItemBean {
            /**
             * costs_key : 5
             * costs_value : 373.0
             * costs_title : 月收缴费退款
             */

            private String costs_key;
            private double costs_value;
            private String costs_title;

            public String getCosts_key() {
                return costs_key;
            }

            public void setCosts_key(String costs_key) {
                this.costs_key = costs_key;
            }

            public String getCosts_title() {
                return costs_title;
            }

            public void setCosts_title(String costs_title) {
                this.costs_title = costs_title;
            }

            public double getCosts_value() {
                return costs_value;
            }

            public void setCosts_value(double costs_value) {
                this.costs_value = costs_value;
            }
        }
    }

    /**
     * Same shape as RefundItemBean but a distinct type. The code never sums the cost lines, so
     * title_money is taken exactly as sent and not derived from them.
     */
    public static class ItemBean {
        /**
         * title : 收入
         * title_money : 3730
         * costs_item : [{"costs_key":"5","costs_value":90,"costs_title":"月收缴费"},{"costs_key":"7","costs_value":640,"costs_title":"月收物管费"},{"costs_key":"8","costs_value":2400,"costs_title":"月收卫生费"}]
         */

        private String title;
        private int title_money;
        private List<CostsItemBeanX> costs_item;

        public int getTitle_money() {
            return title_money;
        }

        public void setTitle_money(int title_money) {
            this.title_money = title_money;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<CostsItemBeanX> getCosts_item() {
            return costs_item;
        }

        public void setCosts_item(List<CostsItemBeanX> costs_item) {
            this.costs_item = costs_item;
        }

        /**
         * Cost line for ItemBean; it repeats CostsItemBean field for field, so a change to one
         * line type has to be made in both.
         */
        public static class CostsItemBeanX {
            /**
             * costs_key : 5
             * costs_value : 90.0
             * costs_title : 月收缴费
             */

            private String costs_key;
            private double costs_value;
            private String costs_title;

            public String getCosts_key() {
                return costs_key;
            }

            public void setCosts_key(String costs_key) {
                this.costs_key = costs_key;
            }

            public String getCosts_title() {
                return costs_title;
            }

            public void setCosts_title(String costs_title) {
                this.costs_title = costs_title;
            }

            public double getCosts_value() {
                return costs_value;
            }

            public void setCosts_value(double costs_value) {
                this.costs_value = costs_value;
            }
        }
    }
}
