package com.app.pureple.utils;

/**
 * The facets a closet item or an outfit is tagged with.
 */
public enum FilterType {
    /**
     * Utils.capSentences turns a name into its label, e.g. OCCASION into Occasion.
     */
    CATEGORY, OCCASION, SEASON, COLOR, BRAND, SIZE, LOCATION, MATERIAL, STATUS, PATTERN
}
