package com.alroro.jdvnlvigilance.mModel;

/**
 * One theft mode of an offence section from the method-12 reply. Filled by Gson, so the field
 * names are the JSON keys. ShortCode is the spinner label and TheftMode the clause sent back.
 */
public class TheftModel {
    private String ShortCode;
    private String TheftMode;

    public String getShortCode() {
        return ShortCode;
    }

    public String getTheftMode() {
        return TheftMode;
    }
}
