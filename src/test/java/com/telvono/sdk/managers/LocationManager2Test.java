/*
 * Drives the shared LocationManager2 instance through country, state and city look-ups and checks
 * what a listener records. Recorder copies each successful answer into the test's fields, and the
 * test waits with AppHost.idleUntil until the field it needs becomes non-null. Setting a field
 * back to null before a call separates an answer given during the call itself from one that
 * arrives later. Any failure callback throws, so a failed look-up fails the test.
 */
package com.telvono.sdk.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telvono.sdk.callbacks.LocationDataListener;
import com.telvono.sdk.models.LocationParams;
import com.torbetix.lyve.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(AppHost.Runner.class)
public class LocationManager2Test {

    /**
     * Each list stays null until its callback runs; the test resets states to null to detect the
     * next answer.
     */
    private List countries;
    private List states;
    private String statesCountry;
    private final List<String> statesAnswered = new ArrayList<>(); // the countries, in the order answered
    private List cities;

    @Test
    public void looksUpCountryThenStatesThenCities() throws Exception {
        // Display country names follow the default locale, so fixing it to US keeps the ordering
        // check below independent of the machine's locale.
        Locale.setDefault(Locale.US);
        LocationManager2 locations = LocationManager2.getInstance();
        locations.addListener(new Recorder());

        locations.loadCountries();
        AppHost.idleUntil("the countries", () -> countries != null);
        assertTrue(countries.contains(new Locale("", "US")));
        Locale first = (Locale) countries.get(0);
        Locale last = (Locale) countries.get(countries.size() - 1);
        // Only the first and last entries are compared, so this checks the ends of the
        // display-name order, not every adjacent pair.
        assertTrue(first.getDisplayCountry().compareTo(last.getDisplayCountry()) < 0);

        locations.loadStates("US");
        // Still loading right after the call, so the first look-up for a country is not answered
        // synchronously.
        assertTrue(locations.isLoadingStates());
        AppHost.idleUntil("the states", () -> states != null);
        assertEquals("US", statesCountry);
        assertTrue(states.contains("US-CA"));
        assertTrue(states.contains("US-NY"));

        // The answer from the cache arrives during loadStates itself, so states is non-null on the
        // next line without any idling.
        states = null;
        locations.loadStates("US");
        assertNotNull("the second look-up was not answered from the cache", states);
        assertFalse(locations.isLoadingStates());

        states = null;
        locations.loadStates("FR");
        // France has not been loaded before, so no answer can arrive within the call.
        assertNull(states);
        AppHost.idleUntil("the states of another country", () -> states != null);
        assertEquals("FR", statesCountry);
        assertFalse(states.isEmpty());
        for (Object state : states) {
            assertTrue(state + " is not in France", state.toString().startsWith("FR-"));
        }

        // another country asked for while one is loading: its states come after, under its code
        locations.loadStates("DE");
        // Italy is asked for while Germany may still be loading; the wait is on statesAnswered
        // because states only keeps the latest answer.
        locations.loadStates("IT");
        AppHost.idleUntil("the states of the first", () -> statesAnswered.contains("DE"));
        states = null;
        // Asking again and waiting for an answer tagged "IT" accepts either the queued answer or
        // one from the cache.
        locations.loadStates("IT");
        AppHost.idleUntil("the states of the second", () -> states != null && "IT".equals(statesCountry));
        for (Object state : states) {
            assertTrue(state + " is not in Italy", state.toString().startsWith("IT-"));
        }

        // The arguments are a city-name prefix, a state code and a country code; only one
        // Californian city is expected to match "Los".
        locations.loadCities("Los", "US-CA", "US");
        AppHost.idleUntil("the cities", () -> cities != null);
        assertEquals(Collections.singletonList("Los Angeles"), cities);
    }

    /**
     * Unlike states and statesCountry, which keep only the latest answer, statesAnswered gains one
     * entry per onStatesLoaded call.
     */
    private class Recorder implements LocationDataListener {
        @Override
        public void onCountriesLoaded(List loaded) {
            countries = loaded;
        }

        @Override
        public void onCountriesLoadFailed(Exception exception) {
            throw new AssertionError(exception);
        }

        @Override
        public void onStatesLoaded(String countryCode, List loaded) {
            statesCountry = countryCode;
            states = loaded;
            statesAnswered.add(countryCode);
        }

        @Override
        public void onStatesLoadFailed(String countryCode, Exception exception) {
            throw new AssertionError(exception);
        }

        @Override
        public void onCitiesLoaded(LocationParams request, List loaded) {
            cities = loaded;
        }

        @Override
        public void onCitiesLoadFailed(LocationParams request, Exception exception) {
            throw new AssertionError(exception);
        }
    }
}
