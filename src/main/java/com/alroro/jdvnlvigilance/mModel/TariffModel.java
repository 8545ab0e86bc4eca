package com.alroro.jdvnlvigilance.mModel;

/**
 * One tariff category from the method-6 reply. Filled by Gson, so the field names are the JSON
 * keys.
 */
public class TariffModel {
    private String TariffCode;
    private String TariffName;

    public String getTariffCode() {
        return TariffCode;
    }

    public String getTariffName() {
        return TariffName;
    }
}
