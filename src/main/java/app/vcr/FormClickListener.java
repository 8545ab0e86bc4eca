/*
 * Handles clicks on the signature screen, and the action code fixed at construction decides what a
 * click does. A click can open the memo photo picker, open the employee signature dialog, or check
 * the signatures and submit the whole report. A submission reads every field from the fragment's
 * shared consumerModel and its gpsTracker, builds one form of string and number parameters, and
 * posts it asynchronously. The reply is handled by SignatureSubmitHandler. When there is no usable
 * location, the click only starts GPS and shows the settings prompt, so the user must click again
 * to submit.
 */
package app.vcr;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.mModel.AssessedModel;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.GPSTracker;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import java.util.ArrayList;

public final class FormClickListener implements View.OnClickListener {
  /**
   * Action code 0 opens the photo choice dialog and 1 opens the employee signature dialog. Any
   * other value falls through the switch to validation and submission.
   */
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
        // The listener is given the same options array the dialog shows, so the tapped index lines
        // up with the label at that position.
        builder.setItems(options, new PhotoChoiceListener(fragment, options, "memo", 1));
        builder.show();
        // Returning here keeps a photo click from running the validation and submit code below the
        // switch.
        return;
      case 1:
        fragment.showSignatureDialog("Employee");
        return;
    }
    // The employee signature is checked first, and the signature for the vigilance officer (kept
    // as witnessOne) is checked only when that one is present. A click therefore shows at most one
    // prompt. For example, if both are empty, only the employee prompt appears. Null and "" both
    // count as missing.
    boolean isAllow = true;
    if (!(fragment.consumerModel.getEmpSign() == null || fragment.consumerModel.getEmpSign().equalsIgnoreCase(""))) {
      if (fragment.consumerModel.getWitnessOne() == null || fragment.consumerModel.getWitnessOne().equalsIgnoreCase("")) {
        DialogUtil.showDialogOK(null, "Please Upload Vigilance officer Signature", fragment.getActivity());
        isAllow = false;
      }
    } else {
      DialogUtil.showDialogOK(null, "Please Upload Employee Signature", fragment.getActivity());
      isAllow = false;
    }
    if (isAllow) {
      // A latitude of exactly 0.0 is treated as no fix, the same as having no tracker, so nothing
      // is sent until a non-zero latitude is read.
      if (fragment.gpsTracker != null && fragment.gpsTracker.getLatitude() != 0.0d) {
        // The progress dialog is shown before the parameters are built and is handed to the
        // response handler on the post below.
        Dialog progressDialog = DialogUtil.progressDialog(fragment.getActivity());
        RequestParams requestParams = new RequestParams();
        requestParams.put("method", "22");
        Log.e("method", "22");
        requestParams.put("userid", PreferenceUtil.getInstance(fragment.getActivity()).getContactId());
        Log.e("userid", PreferenceUtil.getInstance(fragment.getActivity()).getContactId());
        // Boolean flags from the model are sent as the strings "1" and "0", and ISOffenseMadeOut,
        // IsMeterNotAdvised and ISOccupantPresent follow the same pattern.
        if (fragment.consumerModel.isExistConsumer()) {
          requestParams.put("IsConsumer", "1");
        } else {
          requestParams.put("IsConsumer", "0");
        }
        Log.e("IsConsumer", "1");
        requestParams.put("OfficeCode", fragment.consumerModel.getSubDivision());
        Log.e("OfficeCode", fragment.consumerModel.getSubDivision() + " -");
        requestParams.put("IsSuspected", fragment.consumerModel.getIsSuspected());
        Log.e("IsSuspected", fragment.consumerModel.getIsSuspected() + " -");
        requestParams.put("IsPowerDisconnected", fragment.consumerModel.getIsPowerDisconnected());
        Log.e("IsPowerDisconnected", fragment.consumerModel.getIsPowerDisconnected() + " -");
        requestParams.put("KNo", fragment.consumerModel.getKNo());
        Log.e("KNo", fragment.consumerModel.getKNo() + " -");
        requestParams.put("BinderGroup", fragment.consumerModel.getBinderGroup());
        Log.e("BinderGroup", fragment.consumerModel.getBinderGroup() + " -");
        requestParams.put("BinderCode", fragment.consumerModel.getBinderCode());
        Log.e("BinderCode", fragment.consumerModel.getBinderCode() + " -");
        requestParams.put("ConsumerName", fragment.consumerModel.getConsumerName());
        Log.e("ConsumerName", fragment.consumerModel.getConsumerName() + " -");
        requestParams.put("isUrban", fragment.consumerModel.getSelectedArea());
        Log.e("isUrban", fragment.consumerModel.getSelectedArea() + " -");
        requestParams.put("AccountNo", fragment.consumerModel.getAccountNo());
        Log.e("AccountNo", fragment.consumerModel.getAccountNo() + " -");
        requestParams.put("CoName", fragment.consumerModel.getCOName());
        Log.e("CoName", fragment.consumerModel.getCOName() + " -");
        requestParams.put("Address", fragment.consumerModel.getAddress());
        Log.e("Address", fragment.consumerModel.getAddress() + " -");
        requestParams.put("TariffCode", fragment.consumerModel.getTariffCode());
        Log.e("TariffCode", fragment.consumerModel.getTariffCode() + " -");
        requestParams.put("MobileNo", fragment.consumerModel.getMobileNo());
        Log.e("MobileNo", fragment.consumerModel.getMobileNo() + " -");
        requestParams.put("NeighbourKno", fragment.consumerModel.getNeighbourKno());
        Log.e("NeighbourKno", fragment.consumerModel.getNeighbourKno() + " -");
        requestParams.put("SanctionedLoad", fragment.consumerModel.getSanctionedLoad());
        Log.e("SanctionedLoad", fragment.consumerModel.getSanctionedLoad() + " -");
        requestParams.put("ConnectedLoad", fragment.consumerModel.getConnectedLoad());
        Log.e("ConnectedLoad", fragment.consumerModel.getConnectedLoad() + " -");
        requestParams.put("ContractDemand", fragment.consumerModel.getContractDemand());
        Log.e("ContractDemand", fragment.consumerModel.getContractDemand() + " -");
        if (fragment.consumerModel.isOffenceMade()) {
          requestParams.put("ISOffenseMadeOut", "1");
        } else {
          requestParams.put("ISOffenseMadeOut", "0");
        }
        Log.e("ISOffenseMadeOut", "1");
        // The offence flag decides whether the memo image and the occupant, employee and officer
        // signatures are sent. Without an offence, all four keys are still sent as empty strings,
        // so the form always has the same set of keys.
        if (fragment.consumerModel.isOffenceMade()) {
          requestParams.put("SeizureMemo", fragment.consumerModel.getMemoImage());
          Log.e("SeizureMemo", fragment.consumerModel.getMemoImage() + " -");
          requestParams.put("OccupantSignature", fragment.consumerModel.getOccupantSign());
          Log.e("OccupantSignature", fragment.consumerModel.getOccupantSign() + " -");
          requestParams.put("EmployeeSignature", fragment.consumerModel.getEmpSign());
          Log.e("EmployeeSignature", fragment.consumerModel.getEmpSign() + " -");
          requestParams.put("EmployeeSignature2", fragment.consumerModel.getWitnessOne());
          Log.e("EmployeeSignature2", fragment.consumerModel.getWitnessOne() + " -");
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
        // EmployeeSignature3 is always sent empty, whatever the model holds.
        requestParams.put("EmployeeSignature3", "");
        Log.e("EmployeeSignature3", "");
        if (fragment.consumerModel.isMeterChangeAdvised()) {
          requestParams.put("IsMeterNotAdvised", "1");
        } else {
          requestParams.put("IsMeterNotAdvised", "0");
        }
        Log.e("IsMeterNotAdvised", "1");
        // Latitude and longitude are read from the tracker at this point, after the check above
        // has passed, so Lat is never 0.0 in a sent form.
        requestParams.put("Lat", fragment.gpsTracker.getLatitude());
        Log.e("Lat", "" + fragment.gpsTracker.getLatitude());
        requestParams.put("Lng", fragment.gpsTracker.getLongitude());
        Log.e("Lng", "" + fragment.gpsTracker.getLongitude());
        requestParams.put("MeterStatus", fragment.consumerModel.getMeterStatus());
        Log.e("MeterStatus", fragment.consumerModel.getMeterStatus() + " -");
        requestParams.put("MeterLocation", fragment.consumerModel.getMeterLoc());
        Log.e("MeterLocation", fragment.consumerModel.getMeterLoc() + " -");
        requestParams.put("MeterHeight", fragment.consumerModel.getMeterHeight());
        Log.e("MeterHeight", fragment.consumerModel.getMeterHeight() + " -");
        requestParams.put("MeterNo", fragment.consumerModel.getMeterNo());
        Log.e("MeterNo", fragment.consumerModel.getMeterNo() + " -");
        requestParams.put("MeterNoAtSite", fragment.consumerModel.getMeterNoSite());
        Log.e("MeterNoAtSite", fragment.consumerModel.getMeterNoSite() + " -");
        requestParams.put("MeterMake", fragment.consumerModel.getMeterMake());
        Log.e("MeterMake", fragment.consumerModel.getMeterMake() + " -");
        requestParams.put("CapacityA", fragment.consumerModel.getCapacity());
        Log.e("CapacityA", fragment.consumerModel.getCapacity() + " -");
        requestParams.put("ConstandRevMinute", fragment.consumerModel.getConstantRev());
        Log.e("ConstandRevMinute", fragment.consumerModel.getConstantRev() + " -");
        requestParams.put("RevoltionRPhase", fragment.consumerModel.getrPhase());
        Log.e("RevoltionRPhase", fragment.consumerModel.getrPhase() + " -");
        requestParams.put("RevoltionYPhase", fragment.consumerModel.getyPhase());
        Log.e("RevoltionYPhase", fragment.consumerModel.getyPhase() + " -");
        requestParams.put("RevoltionBPhase", fragment.consumerModel.getbPhase());
        Log.e("RevoltionBPhase", fragment.consumerModel.getbPhase() + " -");
        requestParams.put("CtRatio", fragment.consumerModel.getCtRatio());
        Log.e("CtRatio", fragment.consumerModel.getCtRatio() + " -");
        requestParams.put("CtMultiplier", fragment.consumerModel.getCtMultiplier());
        Log.e("CtMultiplier", fragment.consumerModel.getCtMultiplier() + " -");
        requestParams.put("DialFactor", fragment.consumerModel.getDialFactor());
        Log.e("DialFactor", fragment.consumerModel.getDialFactor() + " -");
        requestParams.put("MF", fragment.consumerModel.getmFactor());
        Log.e("MF", fragment.consumerModel.getmFactor() + " -");
        requestParams.put("Kwh", fragment.consumerModel.getCurrKWH());
        Log.e("Kwh", fragment.consumerModel.getCurrKWH() + " -");
        requestParams.put("KVAH", fragment.consumerModel.getCurrKVAH());
        Log.e("KVAH", fragment.consumerModel.getCurrKVAH() + " -");
        requestParams.put("MDI", fragment.consumerModel.getCurrMDI());
        Log.e("MDI", fragment.consumerModel.getCurrMDI() + " -");
        requestParams.put("MeterCoverSealNo", fragment.consumerModel.getMeterSealNo());
        Log.e("MeterCoverSealNo", fragment.consumerModel.getMeterSealNo() + " -");
        requestParams.put("TerminalCoverSealNo", fragment.consumerModel.getTerminalSealNo());
        Log.e("TerminalCoverSealNo", fragment.consumerModel.getTerminalSealNo() + " -");
        requestParams.put("MeterBoxSealNo", fragment.consumerModel.getBoxSealNo());
        Log.e("MeterBoxSealNo", fragment.consumerModel.getBoxSealNo() + " -");
        // A null assessed load is replaced by "" so the key is still sent. The unit is always the
        // fixed string "KW", whatever the load value is.
        if (fragment.consumerModel.getAssessedLoad() != null) {
          requestParams.put("AssessedLoad", fragment.consumerModel.getAssessedLoad());
        } else {
          requestParams.put("AssessedLoad", "");
        }
        requestParams.put("AssessedUnit", "KW");
        requestParams.put("DocumentNo", fragment.consumerModel.getDocumentNumber());
        Log.e("DocumentNo", fragment.consumerModel.getDocumentNumber() + " -");
        requestParams.put("DocumentType", fragment.consumerModel.getDocumentName());
        Log.e("DocumentType", fragment.consumerModel.getDocumentName() + " -");
        ArrayList<AssessedModel> assessedModels = fragment.consumerModel.getAssessedModels();
        for (int i = 0; i < assessedModels.size(); i++) {
          assessedModels.size();
          assessedModels.get(i).getTariffCategory();
          assessedModels.get(i).getAssessedUnits();
          assessedModels.get(i).getCompoundingFee();
          assessedModels.get(i).getEnergyCharges();
          assessedModels.get(i).getCivilLiability();
          assessedModels.get(i).getCurrentED();
        }
        requestParams.put("TotalProvisionalAssessment", fragment.consumerModel.getTotalProvisionalAssessment());
        Log.e("TotalProvisionalAssessm", fragment.consumerModel.getTotalProvisionalAssessment());
        requestParams.put("AmountAlreadyPaid", fragment.consumerModel.getAmountAlreadyPaid());
        Log.e("AmountAlreadyPaid", fragment.consumerModel.getAmountAlreadyPaid());
        requestParams.put("AmountPayable", fragment.consumerModel.getAmountPayable());
        Log.e("AmountPayable", fragment.consumerModel.getAmountPayable());
        // Both status fields are always sent empty, whatever the model holds.
        requestParams.put("ServiceLineStatus", "");
        requestParams.put("ElectricityConnectionStatus", "");
        if (fragment.consumerModel.isISOccupantPresent()) {
          requestParams.put("ISOccupantPresent", "1");
        } else {
          requestParams.put("ISOccupantPresent", "0");
        }
        Log.e("ISOccupantPresent", "1");
        requestParams.put("PersonName", fragment.consumerModel.getPersonName());
        Log.e("PersonName", fragment.consumerModel.getPersonName());
        requestParams.put("RelationshipWithOccupant", fragment.consumerModel.getRelationshipWithOccupant());
        Log.e("RelationshipWithOccup", fragment.consumerModel.getRelationshipWithOccupant());
        requestParams.put("ConsumerStatement", fragment.consumerModel.getConsumerStatement());
        Log.e("ConsumerStatement", fragment.consumerModel.getConsumerStatement());
        requestParams.put("InvestigatingOfficerStatement", fragment.consumerModel.getInvestigatingOfficerStatement());
        Log.e("InvestigatingOfficerSta", fragment.consumerModel.getInvestigatingOfficerStatement());
        // The name, mobile and signature lists are three parallel strings built in witness order,
        // so the nth entry in each belongs to the same witness. Entries are joined with "|" only
        // between items. For example, witnesses A and B with phones 111 and 222 give "A|B" and
        // "111|222", one witness gives just "A", and an empty list sends three empty strings.
        StringBuilder names = new StringBuilder();
        StringBuilder mobileNo = new StringBuilder();
        StringBuilder sign = new StringBuilder();
        for (int j = 0; j < fragment.consumerModel.getWitnessModels().size(); j++) {
          // The last witness gets no trailing separator, which keeps a split on "|" from producing
          // an empty final entry.
          if (j == fragment.consumerModel.getWitnessModels().size() - 1) {
            names.append(fragment.consumerModel.getWitnessModels().get(j).getWitnessName());
            mobileNo.append(fragment.consumerModel.getWitnessModels().get(j).getWitnessMobileNo());
            sign.append(fragment.consumerModel.getWitnessModels().get(j).getWitnessSignature());
          } else {
            names.append(fragment.consumerModel.getWitnessModels().get(j).getWitnessName());
            names.append("|");
            mobileNo.append(fragment.consumerModel.getWitnessModels().get(j).getWitnessMobileNo());
            mobileNo.append("|");
            sign.append(fragment.consumerModel.getWitnessModels().get(j).getWitnessSignature());
            sign.append("|");
          }
        }
        requestParams.put("WitnessName", names.toString());
        Log.e("WitnessName", names.toString());
        requestParams.put("WitnessMobile", mobileNo.toString());
        Log.e("WitnessMobile", mobileNo.toString());
        requestParams.put("witnessSignature", sign.toString());
        Log.e("witnessSignature", sign.toString());
        requestParams.put("OfficerDesignation", fragment.consumerModel.getOfficerDesignation());
        Log.e("OfficerDesignation", fragment.consumerModel.getOfficerDesignation());
        requestParams.put("vcrid", fragment.consumerModel.getVcrNo());
        Log.e("vcrid", fragment.consumerModel.getVcrNo());
        requestParams.put("Consumption", fragment.consumerModel.getConsumption());
        Log.e("Consumption", fragment.consumerModel.getConsumption());
        requestParams.put("PrevReadingKvah", fragment.consumerModel.getKvahApi());
        Log.e("PrevReadingKvah", fragment.consumerModel.getKvahApi());
        requestParams.put("PrevReading", fragment.consumerModel.getKwhApi());
        Log.e("PrevReading", fragment.consumerModel.getKwhApi());
        // Locality is always sent as an empty string, whatever the model holds.
        requestParams.put("Locality", "");
        Log.e("Locality", fragment.consumerModel.getLocality());
        // The V field carries the API key from Constants on every submit.
        requestParams.put("V", Constants.getAPIKey());
        // The post runs asynchronously and onClick returns at once. The outcome, including the
        // progress dialog opened above, is left to SignatureSubmitHandler, which receives both the
        // fragment and that dialog.
        Constants.getClient().post(fragment.getActivity(), Constants.BASE_URL + "mobilelistener.aspx", requestParams, new SignatureSubmitHandler(fragment, progressDialog));
      } else if (fragment.gpsTracker == null) {
        fragment.gpsTracker = new GPSTracker(fragment.getActivity());
        fragment.gpsTracker.startUsingGPS();
        fragment.gpsTracker.showSettingsAlert();
      } else {
        fragment.gpsTracker.startUsingGPS();
        fragment.gpsTracker.showSettingsAlert();
      }
    }
  }
}
