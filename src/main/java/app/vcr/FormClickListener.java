package app.vcr;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.mModel.AssessedModel;
import com.alroro.jdvnlvigilance.mModel.WitnessModel;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.GPSTracker;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import java.util.ArrayList;

public final class FormClickListener implements View.OnClickListener {
  public final int action;
  public final SignatureFragment fragment;

  public FormClickListener(SignatureFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0:
        // Let the user pick how to attach the seizure memo photo
        CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new PhotoChoiceListener(fragment, options, "memo", 1));
        builder.show();
        return;
      case 1:
        fragment.showSignatureDialog("Employee");
        return;
    }
    SignatureFragment signatureFragment = fragment;
    boolean isAllow = true;
    if (!(signatureFragment.consumerModel.getEmpSign() == null || signatureFragment.consumerModel.getEmpSign().equalsIgnoreCase(""))) {
      if (signatureFragment.consumerModel.getWitnessOne() == null || signatureFragment.consumerModel.getWitnessOne().equalsIgnoreCase("")) {
        DialogUtil.showDialogOK(null, "Please Upload Vigilance officer Signature", signatureFragment.getActivity());
        isAllow = false;
      }
    } else {
      DialogUtil.showDialogOK(null, "Please Upload Employee Signature", signatureFragment.getActivity());
      isAllow = false;
    }
    if (isAllow) {
      if (signatureFragment.gpsTracker != null && signatureFragment.gpsTracker.getLatitude() != 0.0d) {
        Dialog progressDialog = DialogUtil.progressDialog(signatureFragment.getActivity());
        RequestParams requestParams = new RequestParams();
        requestParams.put("method", "22");
        Log.e("method", "22");
        requestParams.put("userid", PreferenceUtil.getInstance(signatureFragment.getActivity()).getContactId());
        Log.e("userid", PreferenceUtil.getInstance(signatureFragment.getActivity()).getContactId());
        if (signatureFragment.consumerModel.isExistConsumer()) {
          requestParams.put("IsConsumer", "1");
        } else {
          requestParams.put("IsConsumer", "0");
        }
        Log.e("IsConsumer", "1");
        requestParams.put("OfficeCode", signatureFragment.consumerModel.getSubDivision());
        Log.e("OfficeCode", signatureFragment.consumerModel.getSubDivision() + " -");
        requestParams.put("IsSuspected", signatureFragment.consumerModel.getIsSuspected());
        Log.e("IsSuspected", signatureFragment.consumerModel.getIsSuspected() + " -");
        requestParams.put("IsPowerDisconnected", signatureFragment.consumerModel.getIsPowerDisconnected());
        Log.e("IsPowerDisconnected", signatureFragment.consumerModel.getIsPowerDisconnected() + " -");
        requestParams.put("KNo", signatureFragment.consumerModel.getKNo());
        Log.e("KNo", signatureFragment.consumerModel.getKNo() + " -");
        requestParams.put("BinderGroup", signatureFragment.consumerModel.getBinderGroup());
        Log.e("BinderGroup", signatureFragment.consumerModel.getBinderGroup() + " -");
        requestParams.put("BinderCode", signatureFragment.consumerModel.getBinderCode());
        Log.e("BinderCode", signatureFragment.consumerModel.getBinderCode() + " -");
        requestParams.put("ConsumerName", signatureFragment.consumerModel.getConsumerName());
        Log.e("ConsumerName", signatureFragment.consumerModel.getConsumerName() + " -");
        requestParams.put("isUrban", signatureFragment.consumerModel.getSelectedArea());
        Log.e("isUrban", signatureFragment.consumerModel.getSelectedArea() + " -");
        requestParams.put("AccountNo", signatureFragment.consumerModel.getAccountNo());
        Log.e("AccountNo", signatureFragment.consumerModel.getAccountNo() + " -");
        requestParams.put("CoName", signatureFragment.consumerModel.getCOName());
        Log.e("CoName", signatureFragment.consumerModel.getCOName() + " -");
        requestParams.put("Address", signatureFragment.consumerModel.getAddress());
        Log.e("Address", signatureFragment.consumerModel.getAddress() + " -");
        requestParams.put("TariffCode", signatureFragment.consumerModel.getTariffCode());
        Log.e("TariffCode", signatureFragment.consumerModel.getTariffCode() + " -");
        requestParams.put("MobileNo", signatureFragment.consumerModel.getMobileNo());
        Log.e("MobileNo", signatureFragment.consumerModel.getMobileNo() + " -");
        requestParams.put("NeighbourKno", signatureFragment.consumerModel.getNeighbourKno());
        Log.e("NeighbourKno", signatureFragment.consumerModel.getNeighbourKno() + " -");
        requestParams.put("SanctionedLoad", signatureFragment.consumerModel.getSanctionedLoad());
        Log.e("SanctionedLoad", signatureFragment.consumerModel.getSanctionedLoad() + " -");
        requestParams.put("ConnectedLoad", signatureFragment.consumerModel.getConnectedLoad());
        Log.e("ConnectedLoad", signatureFragment.consumerModel.getConnectedLoad() + " -");
        requestParams.put("ContractDemand", signatureFragment.consumerModel.getContractDemand());
        Log.e("ContractDemand", signatureFragment.consumerModel.getContractDemand() + " -");
        if (signatureFragment.consumerModel.isOffenceMade()) {
          requestParams.put("ISOffenseMadeOut", "1");
        } else {
          requestParams.put("ISOffenseMadeOut", "0");
        }
        Log.e("ISOffenseMadeOut", "1");
        if (signatureFragment.consumerModel.isOffenceMade()) {
          requestParams.put("SeizureMemo", signatureFragment.consumerModel.getMemoImage());
          Log.e("SeizureMemo", signatureFragment.consumerModel.getMemoImage() + " -");
          requestParams.put("OccupantSignature", signatureFragment.consumerModel.getOccupantSign());
          Log.e("OccupantSignature", signatureFragment.consumerModel.getOccupantSign() + " -");
          requestParams.put("EmployeeSignature", signatureFragment.consumerModel.getEmpSign());
          Log.e("EmployeeSignature", signatureFragment.consumerModel.getEmpSign() + " -");
          requestParams.put("EmployeeSignature2", signatureFragment.consumerModel.getWitnessOne());
          Log.e("EmployeeSignature2", signatureFragment.consumerModel.getWitnessOne() + " -");
        } else {
          requestParams.put("SeizureMemo", "");
          Log.e("SeizureMemo", "");
          requestParams.put("OccupantSignature", "");
          Log.e("OccupantSignature", "");
          requestParams.put("EmployeeSignature", "");
          Log.e("EmployeeSignature", "");
          requestParams.put("EmployeeSignature2", "");
          Log.e("EmployeeSignature2", "");
        }
        requestParams.put("EmployeeSignature3", "");
        Log.e("EmployeeSignature3", "");
        if (signatureFragment.consumerModel.isMeterChangeAdvised()) {
          requestParams.put("IsMeterNotAdvised", "1");
        } else {
          requestParams.put("IsMeterNotAdvised", "0");
        }
        Log.e("IsMeterNotAdvised", "1");
        requestParams.put("Lat", Double.valueOf(signatureFragment.gpsTracker.getLatitude()));
        Log.e("Lat", "" + signatureFragment.gpsTracker.getLatitude());
        requestParams.put("Lng", Double.valueOf(signatureFragment.gpsTracker.getLongitude()));
        Log.e("Lng", "" + signatureFragment.gpsTracker.getLongitude());
        requestParams.put("MeterStatus", signatureFragment.consumerModel.getMeterStatus());
        Log.e("MeterStatus", signatureFragment.consumerModel.getMeterStatus() + " -");
        requestParams.put("MeterLocation", signatureFragment.consumerModel.getMeterLoc());
        Log.e("MeterLocation", signatureFragment.consumerModel.getMeterLoc() + " -");
        requestParams.put("MeterHeight", signatureFragment.consumerModel.getMeterHeight());
        Log.e("MeterHeight", signatureFragment.consumerModel.getMeterHeight() + " -");
        requestParams.put("MeterNo", signatureFragment.consumerModel.getMeterNo());
        Log.e("MeterNo", signatureFragment.consumerModel.getMeterNo() + " -");
        requestParams.put("MeterNoAtSite", signatureFragment.consumerModel.getMeterNoSite());
        Log.e("MeterNoAtSite", signatureFragment.consumerModel.getMeterNoSite() + " -");
        requestParams.put("MeterMake", signatureFragment.consumerModel.getMeterMake());
        Log.e("MeterMake", signatureFragment.consumerModel.getMeterMake() + " -");
        requestParams.put("CapacityA", signatureFragment.consumerModel.getCapacity());
        Log.e("CapacityA", signatureFragment.consumerModel.getCapacity() + " -");
        requestParams.put("ConstandRevMinute", signatureFragment.consumerModel.getConstantRev());
        Log.e("ConstandRevMinute", signatureFragment.consumerModel.getConstantRev() + " -");
        requestParams.put("RevoltionRPhase", signatureFragment.consumerModel.getrPhase());
        Log.e("RevoltionRPhase", signatureFragment.consumerModel.getrPhase() + " -");
        requestParams.put("RevoltionYPhase", signatureFragment.consumerModel.getyPhase());
        Log.e("RevoltionYPhase", signatureFragment.consumerModel.getyPhase() + " -");
        requestParams.put("RevoltionBPhase", signatureFragment.consumerModel.getbPhase());
        Log.e("RevoltionBPhase", signatureFragment.consumerModel.getbPhase() + " -");
        requestParams.put("CtRatio", signatureFragment.consumerModel.getCtRatio());
        Log.e("CtRatio", signatureFragment.consumerModel.getCtRatio() + " -");
        requestParams.put("CtMultiplier", signatureFragment.consumerModel.getCtMultiplier());
        Log.e("CtMultiplier", signatureFragment.consumerModel.getCtMultiplier() + " -");
        requestParams.put("DialFactor", signatureFragment.consumerModel.getDialFactor());
        Log.e("DialFactor", signatureFragment.consumerModel.getDialFactor() + " -");
        requestParams.put("MF", signatureFragment.consumerModel.getmFactor());
        Log.e("MF", signatureFragment.consumerModel.getmFactor() + " -");
        requestParams.put("Kwh", signatureFragment.consumerModel.getCurrKWH());
        Log.e("Kwh", signatureFragment.consumerModel.getCurrKWH() + " -");
        requestParams.put("KVAH", signatureFragment.consumerModel.getCurrKVAH());
        Log.e("KVAH", signatureFragment.consumerModel.getCurrKVAH() + " -");
        requestParams.put("MDI", signatureFragment.consumerModel.getCurrMDI());
        Log.e("MDI", signatureFragment.consumerModel.getCurrMDI() + " -");
        requestParams.put("MeterCoverSealNo", signatureFragment.consumerModel.getMeterSealNo());
        Log.e("MeterCoverSealNo", signatureFragment.consumerModel.getMeterSealNo() + " -");
        requestParams.put("TerminalCoverSealNo", signatureFragment.consumerModel.getTerminalSealNo());
        Log.e("TerminalCoverSealNo", signatureFragment.consumerModel.getTerminalSealNo() + " -");
        requestParams.put("MeterBoxSealNo", signatureFragment.consumerModel.getBoxSealNo());
        Log.e("MeterBoxSealNo", signatureFragment.consumerModel.getBoxSealNo() + " -");
        if (signatureFragment.consumerModel.getAssessedLoad() != null) {
          requestParams.put("AssessedLoad", signatureFragment.consumerModel.getAssessedLoad());
        } else {
          requestParams.put("AssessedLoad", "");
        }
        requestParams.put("AssessedUnit", "KW");
        requestParams.put("DocumentNo", signatureFragment.consumerModel.getDocumentNumber());
        Log.e("DocumentNo", signatureFragment.consumerModel.getDocumentNumber() + " -");
        requestParams.put("DocumentType", signatureFragment.consumerModel.getDocumentName());
        Log.e("DocumentType", signatureFragment.consumerModel.getDocumentName() + " -");
        ArrayList<AssessedModel> assessedModels = signatureFragment.consumerModel.getAssessedModels();
        for (int i = 0; i < assessedModels.size(); i++) {
          assessedModels.size();
          assessedModels.get(i).getTariffCategory();
          assessedModels.get(i).getAssessedUnits();
          assessedModels.get(i).getCompoundingFee();
          assessedModels.get(i).getEnergyCharges();
          assessedModels.get(i).getCivilLiability();
          assessedModels.get(i).getCurrentED();
        }
        requestParams.put("TotalProvisionalAssessment", signatureFragment.consumerModel.getTotalProvisionalAssessment());
        Log.e("TotalProvisionalAssessm", signatureFragment.consumerModel.getTotalProvisionalAssessment());
        requestParams.put("AmountAlreadyPaid", signatureFragment.consumerModel.getAmountAlreadyPaid());
        Log.e("AmountAlreadyPaid", signatureFragment.consumerModel.getAmountAlreadyPaid());
        requestParams.put("AmountPayable", signatureFragment.consumerModel.getAmountPayable());
        Log.e("AmountPayable", signatureFragment.consumerModel.getAmountPayable());
        requestParams.put("ServiceLineStatus", "");
        requestParams.put("ElectricityConnectionStatus", "");
        if (signatureFragment.consumerModel.isISOccupantPresent()) {
          requestParams.put("ISOccupantPresent", "1");
        } else {
          requestParams.put("ISOccupantPresent", "0");
        }
        Log.e("ISOccupantPresent", "1");
        requestParams.put("PersonName", signatureFragment.consumerModel.getPersonName());
        Log.e("PersonName", signatureFragment.consumerModel.getPersonName());
        requestParams.put("RelationshipWithOccupant", signatureFragment.consumerModel.getRelationshipWithOccupant());
        Log.e("RelationshipWithOccup", signatureFragment.consumerModel.getRelationshipWithOccupant());
        requestParams.put("ConsumerStatement", signatureFragment.consumerModel.getConsumerStatement());
        Log.e("ConsumerStatement", signatureFragment.consumerModel.getConsumerStatement());
        requestParams.put("InvestigatingOfficerStatement", signatureFragment.consumerModel.getInvestigatingOfficerStatement());
        Log.e("InvestigatingOfficerSta", signatureFragment.consumerModel.getInvestigatingOfficerStatement());
        StringBuilder names = new StringBuilder();
        StringBuilder mobileNo = new StringBuilder();
        StringBuilder sign = new StringBuilder();
        for (int j = 0; j < signatureFragment.consumerModel.getWitnessModels().size(); j++) {
          if (j == signatureFragment.consumerModel.getWitnessModels().size() - 1) {
            names.append(((WitnessModel) signatureFragment.consumerModel.getWitnessModels().get(j)).getWitnessName());
            mobileNo.append(((WitnessModel) signatureFragment.consumerModel.getWitnessModels().get(j)).getWitnessMobileNo());
            sign.append(((WitnessModel) signatureFragment.consumerModel.getWitnessModels().get(j)).getWitnessSignature());
          } else {
            names.append(((WitnessModel) signatureFragment.consumerModel.getWitnessModels().get(j)).getWitnessName());
            names.append("|");
            mobileNo.append(((WitnessModel) signatureFragment.consumerModel.getWitnessModels().get(j)).getWitnessMobileNo());
            mobileNo.append("|");
            sign.append(((WitnessModel) signatureFragment.consumerModel.getWitnessModels().get(j)).getWitnessSignature());
            sign.append("|");
          }
        }
        requestParams.put("WitnessName", names.toString());
        Log.e("WitnessName", names.toString());
        requestParams.put("WitnessMobile", mobileNo.toString());
        Log.e("WitnessMobile", mobileNo.toString());
        requestParams.put("witnessSignature", sign.toString());
        Log.e("witnessSignature", sign.toString());
        requestParams.put("OfficerDesignation", signatureFragment.consumerModel.getOfficerDesignation());
        Log.e("OfficerDesignation", signatureFragment.consumerModel.getOfficerDesignation());
        requestParams.put("vcrid", signatureFragment.consumerModel.getVcrNo());
        Log.e("vcrid", signatureFragment.consumerModel.getVcrNo());
        requestParams.put("Consumption", signatureFragment.consumerModel.getConsumption());
        Log.e("Consumption", signatureFragment.consumerModel.getConsumption());
        requestParams.put("PrevReadingKvah", signatureFragment.consumerModel.getKvahApi());
        Log.e("PrevReadingKvah", signatureFragment.consumerModel.getKvahApi());
        requestParams.put("PrevReading", signatureFragment.consumerModel.getKwhApi());
        Log.e("PrevReading", signatureFragment.consumerModel.getKwhApi());
        requestParams.put("Locality", "");
        Log.e("Locality", signatureFragment.consumerModel.getLocality());
        requestParams.put("V", Constants.getAPIKey());
        Constants.getClient().post(signatureFragment.getActivity(), Constants.BASE_URL + "mobilelistener.aspx", requestParams, new SignatureSubmitHandler(signatureFragment, progressDialog));
      } else if (signatureFragment.gpsTracker == null) {
        signatureFragment.gpsTracker = new GPSTracker(signatureFragment.getActivity());
        signatureFragment.gpsTracker.startUsingGPS();
        signatureFragment.gpsTracker.showSettingsAlert();
      } else {
        signatureFragment.gpsTracker.startUsingGPS();
        signatureFragment.gpsTracker.showSettingsAlert();
      }
    }
  }
}
