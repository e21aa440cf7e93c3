package com.briverex.management.bean;

/**
 * Service record detail list of a home sickbed; same shape as FamilyIllBedBaseBean.
 */
public class FamilyIllBedServiceBaseBean extends FamilyIllBedBaseBean {
}
