/*
 * A city, state and country request whose identity is those three strings alone. LocationManager2
 * compares it against the last city request to drop stale answers.
 */
package com.telvono.sdk.models;

public class LocationParams extends RequestParams {
    private String city;
    private String state;
    private String country;
    
    public String getCity() {
        return city;
    }
    
    public void setCity(String city) {
        this.city = city;
    }
    
    public String getState() {
        return state;
    }
    
    public void setState(String state) {
        this.state = state;
    }
    
    public String getCountry() {
        return country;
    }
    
    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if(obj instanceof LocationParams) {
            LocationParams other = (LocationParams)obj;
            // A field matches when both values are null, or both are non-null and equal. For
            // example, city "Lyon" against null fails the first clause, while null against null
            // passes both. The inherited text is ignored, and a null or non-LocationParams
            // argument gives false.
            equal = (this.getCity() != null || other.getCity() == null) && (this.getCity() == null || this.getCity().equals(other.getCity()));
            equal &= (this.getState() != null || other.getState() == null) && (this.getState() == null || this.getState().equals(other.getState()));
            equal &= (this.getCountry() != null || other.getCountry() == null) && (this.getCountry() == null || this.getCountry().equals(other.getCountry()));
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, counting null as 0, so equal objects
        // hash alike; if all three are null the result is 0.
        int result = city != null ? city.hashCode() : 0;
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        return result;
    }
    
}
