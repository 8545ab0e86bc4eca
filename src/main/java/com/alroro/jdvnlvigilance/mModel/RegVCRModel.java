/*
 * Holds every value gathered for one record: consumer and meter details, site readings, offence
 * flags and periods for the 126, 135 and 138 groups, assessment figures, statements, and image or
 * signature strings. There is no computation: each accessor reads or writes one field, and values
 * stay exactly as the caller gives them, null included. Fields start as empty strings, as "0", or
 * as null, depending on the field. The long constructor sets only its 24 arguments, and the rest
 * keep those starting values until a setter runs.
 */
package com.alroro.jdvnlvigilance.mModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable but declares no serialVersionUID, so Java computes one from the class's
 * structure. Adding, removing or retyping a field changes that id, and bytes written from the
 * earlier shape then fail to read back with InvalidClassException. A non-null list field
 * serializes only if its elements are themselves Serializable.
 */
public class RegVCRModel implements Serializable {

    /**
     * The consumer and meter identity fields start as "" rather than null, so isEmpty or
     * concatenation works on a fresh instance. Passing null to the constructor or a setter
     * replaces that empty string with null.
     */
    private String KNo = "";
    private String BinderCode = "";
    private String OfficeCode = "";
    private String AccountNo = "";
    private String BinderGroup = "";
    private String MobileNo = "";
    private String ConsumerName = "";
    private String COName = "";
    private String MeterNo = "";
    private String TariffCode = "";
    private String IsUrban = "";
    /**
     * Numeric-looking values are kept as strings that start at "0", so parsing them before any
     * setter runs gives zero rather than failing. Nothing here checks that a later value is
     * numeric.
     */
    private String SanctionedLoad = "0";
    private String ConnectedLoad = "0";
    /**
     * This flag is a string starting at "0", unlike the boolean offence flags below. The
     * constructor does not take it, so it changes only through setIsSuspected.
     */
    private String IsSuspected = "0";
    /**
     * The previous-record number and date are outside the constructor and stay "" until their
     * setters run.
     */
    private String PreviousVcrNo = "";
    private String PreviousVcrDate = "";
    private String ContractDemand = "0";
    private String Address = "";
    private String District = "";
    /**
     * Circle, Div and MF have no initializer, so they are null on the no-argument path and hold
     * whatever the long constructor receives otherwise.
     */
    private String Circle;
    private String Div;
    private String MF;
    /**
     * CTRatio is a different field from ctRatio further down, with getCTRatio and getCtRatio
     * reading them separately. The constructor fills only this one: after passing "100/5",
     * getCTRatio returns "100/5" while getCtRatio still returns "".
     */
    private String CTRatio = "";
    /**
     * Previous readings and their date start null even when the current readings are set, so any
     * comparison must handle a missing previous value.
     */
    private String PreviousKWH;
    private String PreviousKVAH;
    private String PreviousReadDate;
    private String ServiceStatus = "";
    private String meterStatus;

    /**
     * Boolean fields default to false. Their getters follow the is-prefix pattern on the remaining
     * name, so this field is read through isISOccupantPresent and IsOff126 through isOff126.
     */
    private boolean ISOccupantPresent;
    /**
     * Starts null and holds whatever list reference setImageList receives, without copying.
     */
    private ArrayList<String> imageList;
    private boolean isOffenceMade;
    private boolean isMeterChangeAdvised;
    /**
     * Each offence flag has companion assessed-period, theft-mode and month/day fields for the
     * same group. The class does not tie them together: clearing a flag leaves the companion
     * values in place, and setting one does not fill the others.
     */
    private boolean IsOff126;
    private boolean IsOff135;
    private boolean IsOff138;
    private boolean isOpposedByCustomer;
    private String SelectedArea = "";
    private boolean isExistConsumer;
    /**
     * These assessment amounts start null, while AmountAlreadyPaid starts at "0". Code reading
     * both must handle null on this side only.
     */
    private String AmountPayable;
    private String assessedPeriod;
    private String offense;
    private String TotalProvisionalAssessment;
    private String assessedLoad;
    /**
     * These meter constants and current readings have no initializer and stay null until set.
     */
    private String ctMultiplier;
    private String dialFactor;
    private String constantRev;
    private String currMDI;
    private String currKWH;
    private String currKVAH;
    /**
     * VcrNo starts null, while PreviousVcrNo starts as "".
     */
    private String VcrNo;
    private String subDivisionName = "";
    private String PersonName;
    /**
     * Image and signature strings mostly start as "" so a missing capture can be tested with
     * isEmpty. photoString and meterNoSite further down start null instead.
     */
    private String memoImage = "";
    private String meterMake;
    private String meterSealNo;
    private String boxSealNo;
    private String meterLoc;
    private String capacity;
    private String meterHeight;
    private String yPhase;
    private String rPhase;
    private String bPhase;
    private String theftMode;
    private String terminalSealNo;
    private String videoFile = "";
    private String occupantSign = "";
    /**
     * witnessOneSign is read and written through getWitnessOne and setWitnessOne, whose names drop
     * "Sign".
     */
    private String witnessOneSign = "";
    private String witnessTwoSign = "";
    private String empSign = "";
    private String documentImage = "";
    /**
     * A separate field from CTRatio above, reached only through getCtRatio and setCtRatio and
     * never touched by the constructor.
     */
    private String ctRatio = "";
    /**
     * mFactor is a separate field from MF, with its own accessors getmFactor and setmFactor.
     */
    private String mFactor;
    private String DocumentNumber = "";
    /**
     * consumption, AmountAlreadyPaid, kwhApi and kvahApi start at "0", so they read as zero on a
     * fresh instance.
     */
    private String consumption = "0";
    private String AmountAlreadyPaid = "0";
    private String NeighbourKno = "";
    private String kwhApi = "0";
    private String RelationshipWithOccupant = "";
    private String ConsumerStatement = "";
    private String InvestigatingOfficerStatement = "";
    private String DocumentName = "";
    /**
     * The Load fields hold one set of load details as separate strings, all null until set. They
     * are independent of the tariffAppModels list.
     */
    private String LoadValue;
    private String LoadConnected;
    private String LoadUnit;
    private String LoadAppliances;
    private String LoadTariffCat;
    private String LoadQuantity;
    private String mobactionImage = "";
    private String kvahApi = "0";
    private String locality = "";
    private String photoString;
    private String meterNoSite;
    private String thumbImage = "";
    /**
     * This is a string flag starting at "0" with a get-style getter, not a boolean like
     * isMeterChangeAdvised.
     */
    private String isPowerDisconnected = "0";
    private String ServiceLineStatus;
    private String ElectricityConnectionStatus;
    private String IncriminatingPoint;
    private String OfficerDesignation;
    /**
     * The per-group assessed periods start as "", while the general assessedPeriod above starts
     * null.
     */
    private String assessedPeriod126 = "";
    private String assessedPeriod135 = "";
    private String assessedPeriod138 = "";
    /**
     * subDivision is a separate field from subDivisionName, and each has its own accessors.
     */
    private String subDivision = "";
    /**
     * The month and day parts of the assessed period are held apart from the assessedPeriod string
     * and start null. No code here keeps them consistent with it.
     */
    private String assessedPeriodMonth;
    private String assessedPeriodDays;
    private String off126Months;
    private String off126Days;
    private String off135Months;
    private String off135Days;
    private String off138Months;
    private String off138Days;
    /**
     * assessedModels, witnessModels and tariffAppModels start as null, not as empty lists.
     */
    private ArrayList<AssessedModel> assessedModels;
    private ArrayList<WitnessModel> witnessModels;
    private String theftMode126;
    private String theftMode135;
    private String theftMode138;
    private ArrayList<TariffAppModel> tariffAppModels;
    /**
     * Read and written through getOwnLoad and setOwnLoad. It starts at "0", like the other numeric
     * strings.
     */
    private String ownload = "0";

    /**
     * Leaves every field at its initializer: "" or "0" where one is given, null or false
     * elsewhere.
     */
    public RegVCRModel() {

    }

    /**
     * The parameters run OfficeCode before BinderCode, unlike the field order. Since every
     * parameter is a String, a swapped argument still compiles and lands in the wrong field.
     * Fields it does not take, such as IsSuspected, ctRatio and all lists, keep their starting
     * values, and a null argument replaces a "" or "0" default.
     */
    public RegVCRModel(String KNo, String OfficeCode, String BinderCode, String AccountNo, String BinderGroup,
                       String MobileNo, String ConsumerName, String COName, String MeterNo, String TariffCode,
                       String IsUrban, String SanctionedLoad, String ConnectedLoad, String ContractDemand,
                       String Address, String District, String Circle, String Div, String MF, String CTRatio,
                       String PreviousKWH, String PreviousKVAH, String PreviousReadDate, String ServiceStatus) {
        // Each assignment needs "this." because the parameter has the same name as the field and
        // would otherwise be assigned to itself.
        this.KNo = KNo;
        this.OfficeCode = OfficeCode;
        this.BinderCode = BinderCode;
        this.AccountNo = AccountNo;
        this.BinderGroup = BinderGroup;
        this.MobileNo = MobileNo;
        this.ConsumerName = ConsumerName;
        this.COName = COName;
        this.MeterNo = MeterNo;
        this.TariffCode = TariffCode;
        this.IsUrban = IsUrban;
        this.SanctionedLoad = SanctionedLoad;
        this.ConnectedLoad = ConnectedLoad;
        this.ContractDemand = ContractDemand;
        this.Address = Address;
        this.District = District;
        this.Circle = Circle;
        this.Div = Div;
        this.MF = MF;
        this.CTRatio = CTRatio;
        this.PreviousKWH = PreviousKWH;
        this.PreviousKVAH = PreviousKVAH;
        this.PreviousReadDate = PreviousReadDate;
        this.ServiceStatus = ServiceStatus;
    }

    public String getKNo() {
        return KNo;
    }

    /**
     * Setters store the value as given, with no trimming, checking or null guard. Passing null
     * makes the matching getter return null instead of "".
     */
    public void setKNo(String KNo) {
        this.KNo = KNo;
    }

    public String getOfficeCode() {
        return OfficeCode;
    }

    /**
     * The parameter differs from the field only in case, so the bare name on the left refers to
     * the field.
     */
    public void setOfficeCode(String officeCode) {
        OfficeCode = officeCode;
    }

    public String getBinderCode() {
        return BinderCode;
    }

    public void setBinderCode(String binderCode) {
        BinderCode = binderCode;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getBinderGroup() {
        return BinderGroup;
    }

    public void setBinderGroup(String binderGroup) {
        BinderGroup = binderGroup;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getConsumerName() {
        return ConsumerName;
    }

    public void setConsumerName(String consumerName) {
        ConsumerName = consumerName;
    }

    public String getCOName() {
        return COName;
    }

    /**
     * The parameter shares the field's exact name, so "this." is required here.
     */
    public void setCOName(String COName) {
        this.COName = COName;
    }

    public String getMeterNo() {
        return MeterNo;
    }

    public void setMeterNo(String meterNo) {
        MeterNo = meterNo;
    }

    public String getTariffCode() {
        return TariffCode;
    }

    public void setTariffCode(String tariffCode) {
        TariffCode = tariffCode;
    }

    public String getIsUrban() {
        return IsUrban;
    }

    public void setIsUrban(String isUrban) {
        IsUrban = isUrban;
    }

    public String getSanctionedLoad() {
        return SanctionedLoad;
    }

    /**
     * Stored without parsing, so a non-numeric text such as "abc" is kept and only fails where
     * some caller converts it.
     */
    public void setSanctionedLoad(String sanctionedLoad) {
        SanctionedLoad = sanctionedLoad;
    }

    public String getConnectedLoad() {
        return ConnectedLoad;
    }

    public void setConnectedLoad(String connectedLoad) {
        ConnectedLoad = connectedLoad;
    }


    public String getPreviousVcrNo() {
        return PreviousVcrNo;
    }

    public void setPreviousVcrNo(String previousVcrNo) {
        PreviousVcrNo = previousVcrNo;
    }

    public String getPreviousVcrDate() {
        return PreviousVcrDate;
    }

    public void setPreviousVcrDate(String previousVcrDate) {
        PreviousVcrDate = previousVcrDate;
    }

    public String getContractDemand() {
        return ContractDemand;
    }

    public void setContractDemand(String contractDemand) {
        ContractDemand = contractDemand;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getCircle() {
        return Circle;
    }

    public void setCircle(String circle) {
        Circle = circle;
    }

    public String getDiv() {
        return Div;
    }

    public void setDiv(String div) {
        Div = div;
    }

    public String getMF() {
        return MF;
    }

    /**
     * Writes the MF field only. The separate mFactor field is left unchanged.
     */
    public void setMF(String MF) {
        this.MF = MF;
    }

    public String getCTRatio() {
        return CTRatio;
    }

    /**
     * Writes CTRatio only. setCtRatio writes the other ratio field.
     */
    public void setCTRatio(String CTRatio) {
        this.CTRatio = CTRatio;
    }

    public String getPreviousKWH() {
        return PreviousKWH;
    }

    public void setPreviousKWH(String previousKWH) {
        PreviousKWH = previousKWH;
    }

    public String getPreviousKVAH() {
        return PreviousKVAH;
    }

    public void setPreviousKVAH(String previousKVAH) {
        PreviousKVAH = previousKVAH;
    }

    public String getPreviousReadDate() {
        return PreviousReadDate;
    }

    public void setPreviousReadDate(String previousReadDate) {
        PreviousReadDate = previousReadDate;
    }

    public String getServiceStatus() {
        return ServiceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        ServiceStatus = serviceStatus;
    }

    public String getSelectedArea() {
        return SelectedArea;
    }

    public void setSelectedArea(String selectedArea) {
        SelectedArea = selectedArea;
    }

    public String getIsSuspected() {
        return IsSuspected;
    }

    public void setIsSuspected(String isSuspected) {
        IsSuspected = isSuspected;
    }

    /**
     * Paired with isISOccupantPresent, which reads the same field.
     */
    public void setISOccupantPresent(boolean ISOccupantPresent) {
        this.ISOccupantPresent = ISOccupantPresent;
    }

    /**
     * Keeps the caller's list object itself. Later adds or removes on that list show through
     * getImageList, and vice versa.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Writes the isOffenceMade field, which isOffenceMade reads back.
     */
    public void setOffenceMade(boolean offenceMade) {
        isOffenceMade = offenceMade;
    }

    /**
     * Returns false until setOff126 is called. It does not consult assessedPeriod126 or
     * theftMode126.
     */
    public boolean isOff126() {
        return IsOff126;
    }

    public void setOff126(boolean off126) {
        IsOff126 = off126;
    }

    public boolean isOff135() {
        return IsOff135;
    }

    public void setOff135(boolean off135) {
        IsOff135 = off135;
    }

    public boolean isOff138() {
        return IsOff138;
    }

    public void setOff138(boolean off138) {
        IsOff138 = off138;
    }

    public void setOpposedByCustomer(boolean opposedByCustomer) {
        isOpposedByCustomer = opposedByCustomer;
    }

    /**
     * Writes isExistConsumer, which isExistConsumer reads back.
     */
    public void setExistConsumer(boolean existConsumer) {
        isExistConsumer = existConsumer;
    }

    /**
     * Returns null until set, unlike getAmountAlreadyPaid, which returns "0".
     */
    public String getAmountPayable() {
        return AmountPayable;
    }

    public void setAmountPayable(String amountPayable) {
        AmountPayable = amountPayable;
    }

    /**
     * Returns null until set. The per-group periods and the month/day fields are held separately.
     */
    public String getAssessedPeriod() {
        return assessedPeriod;
    }

    public void setAssessedPeriod(String assessedPeriod) {
        this.assessedPeriod = assessedPeriod;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getVcrNo() {
        return VcrNo;
    }

    public void setVcrNo(String vcrNo) {
        VcrNo = vcrNo;
    }

    /**
     * Reads subDivisionName, not the separate subDivision field.
     */
    public String getSubDivisionName() {
        return subDivisionName;
    }

    public void setSubDivisionName(String subDivisionName) {
        this.subDivisionName = subDivisionName;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public String getOfficerDesignation() {
        return OfficerDesignation;
    }

    public void setOfficerDesignation(String officerDesignation) {
        OfficerDesignation = officerDesignation;
    }

    public String getMemoImage() {
        return memoImage;
    }

    public void setMemoImage(String memoImage) {
        this.memoImage = memoImage;
    }

    public String getOffense() {
        return offense;
    }

    public void setOffense(String offense) {
        this.offense = offense;
    }

    public String getIncriminatingPoint() {
        return IncriminatingPoint;
    }

    public void setIncriminatingPoint(String incriminatingPoint) {
        IncriminatingPoint = incriminatingPoint;
    }

    public String getTotalProvisionalAssessment() {
        return TotalProvisionalAssessment;
    }

    public void setTotalProvisionalAssessment(String totalProvisionalAssessment) {
        TotalProvisionalAssessment = totalProvisionalAssessment;
    }

    public String getServiceLineStatus() {
        return ServiceLineStatus;
    }

    public void setServiceLineStatus(String serviceLineStatus) {
        ServiceLineStatus = serviceLineStatus;
    }

    public String getElectricityConnectionStatus() {
        return ElectricityConnectionStatus;
    }

    public void setElectricityConnectionStatus(String electricityConnectionStatus) {
        ElectricityConnectionStatus = electricityConnectionStatus;
    }

    /**
     * The lowercase m after get follows the field name, so this reads mFactor and not MF.
     */
    public String getmFactor() {
        return mFactor;
    }

    public void setmFactor(String mFactor) {
        this.mFactor = mFactor;
    }

    public String getAssessedLoad() {
        return assessedLoad;
    }

    public void setAssessedLoad(String assessedLoad) {
        this.assessedLoad = assessedLoad;
    }

    public String getMeterMake() {
        return meterMake;
    }

    public void setMeterMake(String meterMake) {
        this.meterMake = meterMake;
    }

    public String getMeterSealNo() {
        return meterSealNo;
    }

    public void setMeterSealNo(String meterSealNo) {
        this.meterSealNo = meterSealNo;
    }

    public String getBoxSealNo() {
        return boxSealNo;
    }

    public void setBoxSealNo(String boxSealNo) {
        this.boxSealNo = boxSealNo;
    }

    public String getMeterLoc() {
        return meterLoc;
    }

    public void setMeterLoc(String meterLoc) {
        this.meterLoc = meterLoc;
    }

    public String getCtMultiplier() {
        return ctMultiplier;
    }

    public void setCtMultiplier(String ctMultiplier) {
        this.ctMultiplier = ctMultiplier;
    }

    public String getDialFactor() {
        return dialFactor;
    }

    public void setDialFactor(String dialFactor) {
        this.dialFactor = dialFactor;
    }

    public String getConstantRev() {
        return constantRev;
    }

    public void setConstantRev(String constantRev) {
        this.constantRev = constantRev;
    }

    public String getCurrMDI() {
        return currMDI;
    }

    public void setCurrMDI(String currMDI) {
        this.currMDI = currMDI;
    }

    public String getCurrKWH() {
        return currKWH;
    }

    public void setCurrKWH(String currKWH) {
        this.currKWH = currKWH;
    }

    public String getCurrKVAH() {
        return currKVAH;
    }

    public void setCurrKVAH(String currKVAH) {
        this.currKVAH = currKVAH;
    }

    public String getMeterHeight() {
        return meterHeight;
    }

    public void setMeterHeight(String meterHeight) {
        this.meterHeight = meterHeight;
    }

    /**
     * The getter keeps the field's lowercase first letter, as do getrPhase and getbPhase.
     */
    public String getyPhase() {
        return yPhase;
    }

    public void setyPhase(String yPhase) {
        this.yPhase = yPhase;
    }

    public String getrPhase() {
        return rPhase;
    }

    public void setrPhase(String rPhase) {
        this.rPhase = rPhase;
    }

    public String getbPhase() {
        return bPhase;
    }

    public void setbPhase(String bPhase) {
        this.bPhase = bPhase;
    }


    /**
     * The general theft mode is separate from the per-group theftMode126, theftMode135 and
     * theftMode138 values.
     */
    public String getTheftMode() {
        return theftMode;
    }

    public void setTheftMode(String theftMode) {
        this.theftMode = theftMode;
    }

    public String getTerminalSealNo() {
        return terminalSealNo;
    }

    public void setTerminalSealNo(String terminalSealNo) {
        this.terminalSealNo = terminalSealNo;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    public String getOccupantSign() {
        return occupantSign;
    }

    public void setOccupantSign(String occupantSign) {
        this.occupantSign = occupantSign;
    }

    /**
     * Returns the witnessOneSign field, which starts as "".
     */
    public String getWitnessOne() {
        return witnessOneSign;
    }

    public void setWitnessOne(String witnessOneSign) {
        this.witnessOneSign = witnessOneSign;
    }

    public String getEmpSign() {
        return empSign;
    }

    public void setEmpSign(String empSign) {
        this.empSign = empSign;
    }

    public String getDocumentImage() {
        return documentImage;
    }

    public void setDocumentImage(String documentImage) {
        this.documentImage = documentImage;
    }

    /**
     * Reads ctRatio and returns "" after the long constructor, whatever ratio was passed there.
     */
    public String getCtRatio() {
        return ctRatio;
    }

    public void setCtRatio(String ctRatio) {
        this.ctRatio = ctRatio;
    }

    public String getDocumentNumber() {
        return DocumentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        DocumentNumber = documentNumber;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    /**
     * Returns "0" until set, so a fresh instance reports nothing already paid.
     */
    public String getAmountAlreadyPaid() {
        return AmountAlreadyPaid;
    }

    public void setAmountAlreadyPaid(String amountAlreadyPaid) {
        AmountAlreadyPaid = amountAlreadyPaid;
    }

    public String getNeighbourKno() {
        return NeighbourKno;
    }

    public void setNeighbourKno(String neighbourKno) {
        NeighbourKno = neighbourKno;
    }

    public String getKwhApi() {
        return kwhApi;
    }

    public void setKwhApi(String kwhApi) {
        this.kwhApi = kwhApi;
    }

    public String getRelationshipWithOccupant() {
        return RelationshipWithOccupant;
    }

    public void setRelationshipWithOccupant(String relationshipWithOccupant) {
        RelationshipWithOccupant = relationshipWithOccupant;
    }

    public String getConsumerStatement() {
        return ConsumerStatement;
    }

    public void setConsumerStatement(String consumerStatement) {
        ConsumerStatement = consumerStatement;
    }

    public String getInvestigatingOfficerStatement() {
        return InvestigatingOfficerStatement;
    }

    public void setInvestigatingOfficerStatement(String investigatingOfficerStatement) {
        InvestigatingOfficerStatement = investigatingOfficerStatement;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public void setDocumentName(String documentName) {
        DocumentName = documentName;
    }

    public String getLoadValue() {
        return LoadValue;
    }

    public void setLoadValue(String loadValue) {
        LoadValue = loadValue;
    }

    public String getLoadConnected() {
        return LoadConnected;
    }

    public void setLoadConnected(String loadConnected) {
        LoadConnected = loadConnected;
    }

    public String getLoadUnit() {
        return LoadUnit;
    }

    public void setLoadUnit(String loadUnit) {
        LoadUnit = loadUnit;
    }

    public String getLoadAppliances() {
        return LoadAppliances;
    }

    public void setLoadAppliances(String loadAppliances) {
        LoadAppliances = loadAppliances;
    }

    public String getLoadTariffCat() {
        return LoadTariffCat;
    }

    public void setLoadTariffCat(String loadTariffCat) {
        LoadTariffCat = loadTariffCat;
    }

    public String getLoadQuantity() {
        return LoadQuantity;
    }

    public void setLoadQuantity(String loadQuantity) {
        LoadQuantity = loadQuantity;
    }

    /**
     * Reads the field spelled mobactionImage, with a lowercase a, which starts as "".
     */
    public String getMobActionImage() {
        return mobactionImage;
    }

    public void setMobActionImage(String mobActionImage) {
        this.mobactionImage = mobActionImage;
    }

    public String getMeterStatus() {
        return meterStatus;
    }

    public void setMeterStatus(String meterStatus) {
        this.meterStatus = meterStatus;
    }

    public String getKvahApi() {
        return kvahApi;
    }

    public void setKvahApi(String kvahApi) {
        this.kvahApi = kvahApi;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getPhotoString() {
        return photoString;
    }

    public void setPhotoString(String photoString) {
        this.photoString = photoString;
    }

    public String getMeterNoSite() {
        return meterNoSite;
    }

    public void setMeterNoSite(String meterNoSite) {
        this.meterNoSite = meterNoSite;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    /**
     * Returns the string "0" until set, not a boolean.
     */
    public String getIsPowerDisconnected() {
        return isPowerDisconnected;
    }

    public void setIsPowerDisconnected(String isPowerDisconnected) {
        this.isPowerDisconnected = isPowerDisconnected;
    }

    /**
     * Returns false until setISOccupantPresent(true) is called.
     */
    public boolean isISOccupantPresent() {
        return ISOccupantPresent;
    }


    /**
     * Returns null if setImageList was never called. Otherwise it returns the same list object
     * that was stored.
     */
    public ArrayList<String> getImageList() {
        return imageList;
    }


    public boolean isOffenceMade() {
        return isOffenceMade;
    }


    public boolean isMeterChangeAdvised() {
        return isMeterChangeAdvised;
    }

    public void setMeterChangeAdvised(boolean meterChangeAdvised) {
        isMeterChangeAdvised = meterChangeAdvised;
    }

    public boolean isOpposedByCustomer() {
        return isOpposedByCustomer;
    }

    /**
     * Returns false until setExistConsumer(true) is called.
     */
    public boolean isExistConsumer() {
        return isExistConsumer;
    }


    /**
     * Returns "" before any set, while getAssessedPeriod returns null.
     */
    public String getAssessedPeriod126() {
        return assessedPeriod126;
    }

    public void setAssessedPeriod126(String assessedPeriod126) {
        this.assessedPeriod126 = assessedPeriod126;
    }

    public String getAssessedPeriod135() {
        return assessedPeriod135;
    }

    public void setAssessedPeriod135(String assessedPeriod135) {
        this.assessedPeriod135 = assessedPeriod135;
    }

    public String getAssessedPeriod138() {
        return assessedPeriod138;
    }

    public void setAssessedPeriod138(String assessedPeriod138) {
        this.assessedPeriod138 = assessedPeriod138;
    }

    /**
     * Reads subDivision, which is separate from the subDivisionName field.
     */
    public String getSubDivision() {
        return subDivision;
    }

    public void setSubDivision(String subDivision) {
        this.subDivision = subDivision;
    }

    public String getAssessedPeriodMonth() {
        return assessedPeriodMonth;
    }

    public void setAssessedPeriodMonth(String assessedPeriodMonth) {
        this.assessedPeriodMonth = assessedPeriodMonth;
    }

    public String getAssessedPeriodDays() {
        return assessedPeriodDays;
    }

    public void setAssessedPeriodDays(String assessedPeriodDays) {
        this.assessedPeriodDays = assessedPeriodDays;
    }

    /**
     * Returns the stored list itself, so a caller adding entries changes this model's contents
     * directly.
     */
    public ArrayList<AssessedModel> getAssessedModels() {
        return assessedModels;
    }

    /**
     * Stores the reference without copying. Passing null restores the starting state.
     */
    public void setAssessedModels(ArrayList<AssessedModel> assessedModels) {
        this.assessedModels = assessedModels;
    }

    public ArrayList<WitnessModel> getWitnessModels() {
        return witnessModels;
    }

    /**
     * Shares the caller's list object, as the other list setters do.
     */
    public void setWitnessModels(ArrayList<WitnessModel> witnessModels) {
        this.witnessModels = witnessModels;
    }

    /**
     * Returns null until set, independent of the IsOff126 flag and of the general theftMode.
     */
    public String getTheftMode126() {
        return theftMode126;
    }

    public void setTheftMode126(String theftMode126) {
        this.theftMode126 = theftMode126;
    }

    public String getTheftMode135() {
        return theftMode135;
    }

    public void setTheftMode135(String theftMode135) {
        this.theftMode135 = theftMode135;
    }

    public String getTheftMode138() {
        return theftMode138;
    }

    public void setTheftMode138(String theftMode138) {
        this.theftMode138 = theftMode138;
    }

    public ArrayList<TariffAppModel> getTariffAppModels() {
        return tariffAppModels;
    }

    /**
     * Shares the caller's list object, so later changes to it show through getTariffAppModels.
     */
    public void setTariffAppModels(ArrayList<TariffAppModel> tariffAppModels) {
        this.tariffAppModels = tariffAppModels;
    }

    /**
     * Reads the field spelled ownload. Before any set it returns "0".
     */
    public String getOwnLoad() {
        return ownload;
    }

    public void setOwnLoad(String ownload) {
        this.ownload = ownload;
    }

    /**
     * Stores the month count for the 126 group as given. The day count is set separately through
     * setOff126Days, and neither is checked against assessedPeriod126.
     */
    public void setOff126Months(String off126Months) {
        this.off126Months = off126Months;
    }

    public void setOff126Days(String off126Days) {
        this.off126Days = off126Days;
    }

    /**
     * Stores the 135 group's month count alone. The day count comes from setOff135Days.
     */
    public void setOff135Months(String off135Months) {
        this.off135Months = off135Months;
    }

    public void setOff135Days(String off135Days) {
        this.off135Days = off135Days;
    }

    /**
     * Stores the 138 group's month count alone. The day count comes from setOff138Days.
     */
    public void setOff138Months(String off138Months) {
        this.off138Months = off138Months;
    }

    public void setOff138Days(String off138Days) {
        this.off138Days = off138Days;
    }
}
