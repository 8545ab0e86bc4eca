/*
 * Serializable holder for an assessment's figures: total assessed load, provisional amount, tariff
 * category, units, compounding fee, energy charges, current charges, offense type, billed flag and
 * civil liability, all stored as strings. Every field starts as an empty string, so a getter
 * returns "" for anything never set. The setters store whatever they are given, including null.
 */
package com.alroro.jdvnlvigilance.mModel;

import java.io.Serializable;

public class AssessedModel implements Serializable {
   private String TotalAssessedLoad="";
    private String TotalProvisionalAmt="";
    private String TariffCategory="";
    private String AssessedUnits="";
    /**
     * The money figures are text, and an unset one is "". Double.parseDouble("") throws
     * NumberFormatException, so check for empty before parsing.
     */
    private String  CompoundingFee="";
    private String  EnergyCharges="";
    private String  CurrentFC="";
    private String  OffenseType="";
    private String  IsBilled="";
    private String  CurrentED="";
    private String CurrentWC="";
    private String CurrentUC="";
    private String CivilLiability="";

    public String getAssessedUnits() {
        return AssessedUnits;
    }

    public String getCivilLiability() {
        return CivilLiability;
    }

    public String getCompoundingFee() {
        return CompoundingFee;
    }

    public String getCurrentED() {
        return CurrentED;
    }

    public String getCurrentFC() {
        return CurrentFC;
    }

    public String getCurrentUC() {
        return CurrentUC;
    }

    public String getCurrentWC() {
        return CurrentWC;
    }

    public String getEnergyCharges() {
        return EnergyCharges;
    }

    /**
     * The accessor uses a lower-case b (getIsbilled/setIsbilled), while the field is IsBilled.
     */
    public String getIsbilled() {
        return IsBilled;
    }

    public String getOffenseType() {
        return OffenseType;
    }

    public String getTariffCategory() {
        return TariffCategory;
    }

    public String getTotalAssessedLoad() {
        return TotalAssessedLoad;
    }

    public String getTotalProvisionalAmt() {
        return TotalProvisionalAmt;
    }

    public void setAssessedUnits(String assessedUnits) {
        AssessedUnits = assessedUnits;
    }

    public void setCivilLiability(String civilLiability) {
        CivilLiability = civilLiability;
    }

    public void setCompoundingFee(String compoundingFee) {
        CompoundingFee = compoundingFee;
    }

    public void setCurrentED(String currentED) {
        CurrentED = currentED;
    }

    public void setCurrentFC(String currentFC) {
        CurrentFC = currentFC;
    }

    public void setCurrentUC(String currentUC) {
        CurrentUC = currentUC;
    }

    public void setCurrentWC(String currentWC) {
        CurrentWC = currentWC;
    }

    public void setEnergyCharges(String energyCharges) {
        EnergyCharges = energyCharges;
    }

    public void setIsbilled(String isbilled) {
        IsBilled = isbilled;
    }

    public void setOffenseType(String offenseType) {
        OffenseType = offenseType;
    }

    public void setTariffCategory(String tariffCategory) {
        TariffCategory = tariffCategory;
    }

    public void setTotalAssessedLoad(String totalAssessedLoad) {
        TotalAssessedLoad = totalAssessedLoad;
    }

    public void setTotalProvisionalAmt(String totalProvisionalAmt) {
        TotalProvisionalAmt = totalProvisionalAmt;
    }
}
