/*
 * Holds a region-picker message from the web page in plain fields. The path and the options share
 * the CountryBean type, so an option the user picks can be added to the path without conversion.
 * Nothing here checks which of countryData and data is filled.
 */
package com.briverex.management.javascript;

import java.util.List;

/**
 * Regions sent by the web page to the address picker: country is the chosen path, countryData/data the next level.
 */
public class AddressBean {

    private String orgLevel;
    private List<CountryBean> country;
    private List<CountryBean> countryData;
    private List<CountryBean> data;

    public String getOrgLevel() {
        return orgLevel;
    }

    public void setOrgLevel(String orgLevel) {
        this.orgLevel = orgLevel;
    }

    public List<CountryBean> getCountry() {
        return country;
    }

    public void setCountry(List<CountryBean> country) {
        this.country = country;
    }

    public List<CountryBean> getCountryData() {
        return countryData;
    }

    public void setCountryData(List<CountryBean> countryData) {
        this.countryData = countryData;
    }

    public List<CountryBean> getData() {
        return data;
    }

    public void setData(List<CountryBean> data) {
        this.data = data;
    }

    public static class CountryBean {

        private String id;
        private String name;
        /**
         * Tells whether the region has children below it; as a primitive boolean it reads false
         * when unset.
         */
        private boolean if_children;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean getIf_children() {
            return if_children;
        }

        public void setIf_children(boolean if_children) {
            this.if_children = if_children;
        }
    }
}
