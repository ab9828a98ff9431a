package com.torbetix.standin;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's geocoding service, which the host lacks: the places named by the
 * system property "standin.places" that a test sets ("name,street,city,latitude,longitude" per
 * place, ';' between places). A lookup by name gives the places whose name, street or city holds
 * the text, within the box asked for; a lookup by position gives the nearest places first.
 */
@Implements(Geocoder.class)
public class ShadowPlacesGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    private static List<Address> places() {
        List<Address> places = new ArrayList<>();
        for (String place : System.getProperty("standin.places", "").split(";")) {
            String[] f = place.split(",");
            if (f.length == 5) {
                Address a = new Address(Locale.getDefault());
                a.setFeatureName(f[0]);
                a.setAddressLine(0, f[1]);
                a.setAddressLine(1, f[2]);
                a.setLatitude(Double.parseDouble(f[3]));
                a.setLongitude(Double.parseDouble(f[4]));
                places.add(a);
            }
        }
        return places;
    }

    @Implementation
    protected List<Address> getFromLocation(final double latitude, final double longitude, int maxResults) {
        List<Address> places = places();
        places.sort(Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - latitude,
                (a.getLongitude() - longitude) * Math.cos(Math.toRadians(latitude)))));
        return places.subList(0, Math.min(maxResults, places.size()));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
                                                double lowerLeftLongitude, double upperRightLatitude,
                                                double upperRightLongitude) {
        String text = name.toLowerCase(Locale.ROOT);
        List<Address> found = new ArrayList<>();
        for (Address a : places()) {
            String words = (a.getFeatureName() + " " + a.getAddressLine(0) + " " + a.getAddressLine(1))
                    .toLowerCase(Locale.ROOT);
            if (words.contains(text) && found.size() < maxResults
                    && a.getLatitude() >= lowerLeftLatitude && a.getLatitude() <= upperRightLatitude
                    && a.getLongitude() >= lowerLeftLongitude && a.getLongitude() <= upperRightLongitude) {
                found.add(a);
            }
        }
        return found;
    }
}
