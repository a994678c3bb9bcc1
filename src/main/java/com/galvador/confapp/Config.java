package com.galvador.confapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The app's settings and constants.
 */
public class Config {

    /**
     * Base URL of the back end. A setting: the system property <code>confapp.backend</code> points it elsewhere.
     */
    public static String BACKEND_URL = System.getProperty("confapp.backend", "http://localhost:8080");

    /**
     * Registration job categories by language code, indexed by the stored value; index 0 means none chosen.
     */
    public static final Map<String, List<String>> REGISTER_OPTIONS_JOBCATEGORY = Collections.singletonMap("en", Arrays.asList(
            "Please choose", "Senior management", "Engineering", "Research", "Sales and marketing", "Purchasing",
            "Consultancy", "Education", "Government", "Press", "Student", "Other"));

    /**
     * Registration business activities by language code, indexed by the stored value; index 0 means none chosen.
     */
    public static final Map<String, List<String>> REGISTER_OPTIONS_PBA = Collections.singletonMap("en", Arrays.asList(
            "Please choose", "Manufacturer", "Distributor", "Service provider", "End user", "Academic institution",
            "Public body", "Other"));
}
