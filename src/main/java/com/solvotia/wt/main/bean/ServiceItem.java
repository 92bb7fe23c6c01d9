/*
 * Pairs two int values, a service name and a service icon.
 */
package com.solvotia.wt.main.bean;

public class ServiceItem {
    private int serviceIcon;
    private int serviceName;


    /**
     * Arguments come in the order name then icon, the reverse of the field order; both are int, so
     * swapped arguments compile and silently exchange the values.
     */
    public ServiceItem(int serviceName, int serviceIcon ) {
        this.serviceName = serviceName;
        this.serviceIcon = serviceIcon;
    }

    public int getServiceIcon() {
        return serviceIcon;
    }

    public int getServiceName() {
        return serviceName;
    }

    public void setServiceIcon(int serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public void setServiceName(int serviceName) {
        this.serviceName = serviceName;
    }
}
