/*
 * Reports whether a reservation exists and, in order, the reserved order's fund identity, lock
 * terms and amounts.
 */
package com.solvotia.wt.financial.model.bean;

public class ReservationBean {

    public boolean hasReservation;
    public OrderBean order;

    public static class OrderBean {

        public String currency;
        /**
         * The fee, reservation and subscribe amounts are doubles, while the lock period, lock unit
         * and statuses stay strings.
         */
        public double feeAmount;
        public String fundChName;
        public String fundCode;
        public String fundEnName;
        public String fundIconUrl;
        public String fundId;
        public String interestType;
        public String lockLabel;
        public String lockPeriod;
        public String lockUnit;
        public String orderNo;
        public String orderStatus;
        public String planId;
        public double reservationAmount;
        public double subscribeAmount;
    }
}
