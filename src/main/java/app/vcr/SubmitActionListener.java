/*
 * Handles the evidence screen's remaining toggles and its submit button, and the int given at
 * construction picks the action. 0 records no offence, 1 records that meter change was skipped, 2
 * records customer opposition and shows its action section, and any other value submits the
 * report. Submitting checks for a photo when an offence is made, copies the document fields into
 * the fragment's vcrModel and makes sure a GPS fix exists. It then either posts the report as form
 * parameters when a connection is available, or saves it as a JSON record with its images in the
 * fragment's local evidence database. The class keeps no state beyond its two final fields;
 * everything it reads and writes lives on the fragment passed in.
 */
package app.vcr;

import android.app.Dialog;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.alroro.jdvnlvigilance.mUtils.CheckInternetUtil;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.GPSTracker;
import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pairs with OffenceActionListener: each yes/no toggle on the screen has one half handled here and
 * the other there, and each half passes its own view first to setToggleStyle.
 */
public final class SubmitActionListener implements View.OnClickListener {
    public final int action;
    public final EvidenceFragment fragment;

    public SubmitActionListener(EvidenceFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog;
        RequestParams params;
        boolean flag;
        // As in OffenceActionListener, only 0, 1 and 2 have branches; any other value triggers a
        // full submission.
        switch (action) {
            case 0:
                // No Offence Clicked
                fragment.setToggleStyle(fragment.noOffenceView, fragment.yesOffenceView);
                fragment.mobLayout.setVisibility(View.GONE);
                fragment.yesLayout.setVisibility(View.GONE);
                fragment.noLayout.setVisibility(View.VISIBLE);
                fragment.vcrModel.setOffenceMade(false);
                // Choosing no offence also sets meter change advised to true, which the submission
                // later sends as IsMeterNotAdvised "1" unless the meter toggle is changed
                // afterwards.
                fragment.vcrModel.setMeterChangeAdvised(true);
                break;
            case 1:
                // Meter Force Skip
                fragment.setToggleStyle(fragment.noMcView, fragment.yesMcView);
                fragment.vcrModel.setMeterChangeAdvised(false);
                break;
            case 2:
                // Yes MOB Button Clicked
                fragment.setToggleStyle(fragment.yesOppView, fragment.noOppView);
                fragment.vcrModel.setOpposedByCustomer(true);
                fragment.mobactionLayout.setVisibility(View.VISIBLE);
                break;
            default:
                // Submit Clicked
                flag = true;
                if (fragment.vcrModel.isOffenceMade()) {
                    // An offence needs at least one photograph; with none, the user is told and
                    // the rest of this branch is skipped, so the model is not updated and nothing
                    // is sent or saved.
                    if (fragment.imageLists.size() == 0) {
                        DialogUtil.showDialogOK(null, "Please Upload Photograph", fragment.getActivity());
                        flag = false;
                    }
                }

                if (flag) {
                    // Store the values in model
                    fragment.vcrModel.setDocumentName(fragment.docType.getText().toString());
                    fragment.vcrModel.setDocumentNumber(fragment.docNo.getText().toString());

                    // Get the gps location
                    if (fragment.gpsTracker == null || fragment.gpsTracker.getLatitude() == 0.0) {
                        // The tracker without a fix stops before its replacement starts.
                        if (fragment.gpsTracker != null) fragment.gpsTracker.stopUsingGPS();
                        fragment.gpsTracker = new GPSTracker(fragment.getActivity());
                        fragment.gpsTracker.startUsingGPS();
                    }

                    // The fix counts only if the tracker can locate and at least one coordinate is
                    // non-zero; a reading of latitude 0.0 and longitude 0.0 fails this test and
                    // leads to the settings alert.
                    if (fragment.gpsTracker.canGetLocation() && (fragment.gpsTracker.getLatitude() != 0.0 || fragment.gpsTracker.getLongitude() != 0.0)) {
                        if (CheckInternetUtil.isConnected(fragment.getActivity())) {
                            // The progress dialog is not closed in this method; it is passed to
                            // OffenceSubmitHandler together with the request.
                            dialog = DialogUtil.progressDialog(fragment.getActivity());
                            // Flags in this payload are encoded as the strings "1" and "0", not as
                            // booleans.
                            params = new RequestParams("method", "22");
                            params.put("userid", PreferenceUtil.getInstance(fragment.getActivity()).getContactId());

                            // Consumer or not
                            if (fragment.vcrModel.isExistConsumer()) {
                                params.put("IsConsumer", "1");
                            } else {
                                params.put("IsConsumer", "0");
                            }

                            params.put("OfficeCode", fragment.vcrModel.getSubDivision());
                            params.put("KNo", fragment.vcrModel.getKNo());
                            params.put("BinderGroup", fragment.vcrModel.getBinderGroup());
                            params.put("BinderCode", fragment.vcrModel.getBinderCode());
                            params.put("ConsumerName", fragment.vcrModel.getConsumerName());
                            params.put("AccountNo", fragment.vcrModel.getAccountNo());
                            params.put("CoName", fragment.vcrModel.getCOName());
                            params.put("Address", fragment.vcrModel.getAddress());
                            params.put("TariffCode", fragment.vcrModel.getTariffCode());
                            params.put("MobileNo", fragment.vcrModel.getMobileNo());
                            params.put("SanctionedLoad", fragment.vcrModel.getSanctionedLoad());
                            params.put("ConnectedLoad", fragment.vcrModel.getConnectedLoad());
                            params.put("ContractDemand", fragment.vcrModel.getContractDemand());


                            // Set Key Values
                            if (fragment.vcrModel.isOffenceMade()) {
                                params.put("ISOffenseMadeOut", "1");
                            } else {
                                params.put("ISOffenseMadeOut", "0");
                            }

                            // Without an offence, the memo and signature keys are still sent as
                            // empty strings, so both branches send the same set of keys.
                            if (fragment.vcrModel.isOffenceMade()) {
                                params.put("SeizureMemo", fragment.vcrModel.getMemoImage());
                                params.put("OccupantSignature", fragment.vcrModel.getOccupantSign());
                                params.put("EmployeeSignature", fragment.vcrModel.getEmpSign());
                                params.put("EmployeeSignature2", fragment.vcrModel.getWitnessOne());
                            } else {
                                params.put("SeizureMemo", "");
                                params.put("OccupantSignature", "");
                                params.put("EmployeeSignature", "");
                                params.put("EmployeeSignature2", "");
                            }
                            // EmployeeSignature3 is sent empty whether or not an offence is made.
                            params.put("EmployeeSignature3", "");
                            if (fragment.vcrModel.isMeterChangeAdvised()) {
                                params.put("IsMeterNotAdvised", "1");
                            } else {
                                params.put("IsMeterNotAdvised", "0");
                            }

                            // Meter Details
                            params.put("Lat", fragment.gpsTracker.getLatitude());
                            params.put("Lng", fragment.gpsTracker.getLongitude());
                            // The meter, assessment and occupant fields from here on are not
                            // collected on this screen; they go out with fixed defaults, "0" for
                            // number-like fields and empty strings for text, so the request
                            // carries the full key set.
                            params.put("MeterStatus", "");
                            params.put("MeterLocation", "");
                            params.put("MeterHeight", "0");
                            params.put("MeterNo", fragment.vcrModel.getMeterNo());
                            params.put("MeterNoAtSite", "");
                            params.put("MeterMake", "");
                            params.put("CapacityA", "0");
                            params.put("ConstandRevMinute", "0");
                            params.put("RevoltionRPhase", "0");
                            params.put("RevoltionYPhase", "0");
                            params.put("RevoltionBPhase", "0");
                            params.put("CtRatio", "0");
                            params.put("CtMultiplier", "0");
                            params.put("DialFactor", "0");
                            params.put("MF", "0");
                            params.put("Kwh", "0");
                            params.put("KVAH", "0");
                            params.put("MDI", "0");
                            params.put("MeterCoverSealNo", "");
                            params.put("TerminalCoverSealNo", "");
                            params.put("MeterBoxSealNo", "");
                            params.put("AssessedLoad", "0");
                            params.put("AssessedUnit", "KW");
                            params.put("TotalProvisionalAssessment", "0");
                            params.put("AmountAlreadyPaid", "0");
                            params.put("AmountPayable", "0");
                            params.put("ServiceLineStatus", "");
                            params.put("ElectricityConnectionStatus", "");

                            params.put("ISOccupantPresent", "0");
                            params.put("PersonName", "");
                            params.put("RelationshipWithOccupant", "");
                            params.put("ConsumerStatement", "");
                            params.put("InvestigatingOfficerStatement", "");
                            params.put("WitnessName", "");
                            params.put("WitnessMobile", "");
                            params.put("OfficerDesignation", "");
                            params.put("PrevReadingKvah", "0");
                            params.put("PrevReading", "0");
                            params.put("Consumption", "0");
                            params.put("Locality", fragment.vcrModel.getLocality());
                            // V carries Constants.getAPIKey(), the same value the offline record
                            // stores.
                            params.put("V", Constants.getAPIKey());
                            params.put("isUrban", fragment.vcrModel.getSelectedArea());
                            params.put("NeighbourKno", fragment.vcrModel.getNeighbourKno());
                            params.put("DocumentType", fragment.vcrModel.getDocumentName());
                            params.put("DocumentNo", fragment.vcrModel.getDocumentNumber());
                            params.put("IsSuspected", fragment.vcrModel.getIsSuspected());
                            params.put("IsPowerDisconnected", fragment.vcrModel.getIsPowerDisconnected());
                            params.put("witnessSignature", "");
                            // The reply goes to OffenceSubmitHandler, which receives the fragment
                            // and the progress dialog opened above.
                            Constants.getClient().post(fragment.getActivity(), Constants.BASE_URL + "mobilelistener.aspx", params, new OffenceSubmitHandler(fragment, dialog));
                        } else {
                            // No Internet Connection
                            try {
                                // Provide submission parameters
                                JSONObject postData = new JSONObject();
                                postData.put("method", "22");
                                postData.put("userid", PreferenceUtil.getInstance(fragment.getActivity()).getContactId());

                                // Consumer or not
                                if (fragment.vcrModel.isExistConsumer()) {
                                    postData.put("IsConsumer", "1");
                                } else {
                                    postData.put("IsConsumer", "0");
                                }

                                // Consumer Details
                                postData.put("OfficeCode", fragment.vcrModel.getSubDivision());
                                postData.put("KNo", fragment.vcrModel.getKNo());
                                postData.put("BinderGroup", fragment.vcrModel.getBinderGroup());
                                postData.put("BinderCode", fragment.vcrModel.getBinderCode());
                                postData.put("ConsumerName", fragment.vcrModel.getConsumerName());
                                postData.put("isUrban", fragment.vcrModel.getSelectedArea());
                                postData.put("AccountNo", fragment.vcrModel.getAccountNo());
                                postData.put("CoName", fragment.vcrModel.getCOName());
                                postData.put("Address", fragment.vcrModel.getAddress());
                                postData.put("TariffCode", fragment.vcrModel.getTariffCode());
                                postData.put("MobileNo", fragment.vcrModel.getMobileNo());
                                postData.put("NeighbourKno", fragment.vcrModel.getNeighbourKno());
                                postData.put("SanctionedLoad", fragment.vcrModel.getSanctionedLoad());
                                postData.put("ConnectedLoad", fragment.vcrModel.getConnectedLoad());
                                postData.put("ContractDemand", fragment.vcrModel.getContractDemand());

                                // Document Details
                                postData.put("DocumentType", fragment.vcrModel.getDocumentName());
                                postData.put("DocumentNo", fragment.vcrModel.getDocumentNumber());
                                postData.put("IsSuspected", fragment.vcrModel.getIsSuspected());
                                postData.put("IsPowerDisconnected", fragment.vcrModel.getIsPowerDisconnected());

                                // Set Key Values
                                if (fragment.vcrModel.isOffenceMade()) {
                                    postData.put("ISOffenseMadeOut", "1");
                                } else {
                                    postData.put("ISOffenseMadeOut", "0");
                                }

                                if (fragment.vcrModel.isMeterChangeAdvised()) {
                                    postData.put("IsMeterNotAdvised", "1");
                                } else {
                                    postData.put("IsMeterNotAdvised", "0");
                                }

                                postData.put("Video", fragment.vcrModel.getVideoFile());
                                // Lat and Lng are stored as JSON numbers, taken from the tracker
                                // that passed the fix check.
                                postData.put("Lat", fragment.gpsTracker.getLatitude());
                                postData.put("Lng", fragment.gpsTracker.getLongitude());
                                postData.put("MeterStatus", "");
                                postData.put("MeterLocation", "");
                                postData.put("MeterHeight", "0");
                                postData.put("MeterNo", fragment.vcrModel.getMeterNo());
                                postData.put("MeterNoAtSite", "");
                                postData.put("MeterMake", "");
                                postData.put("CapacityA", "0");
                                postData.put("ConstandRevMinute", "0");
                                postData.put("RevoltionRPhase", "0");
                                postData.put("RevoltionYPhase", "0");
                                postData.put("RevoltionBPhase", "0");
                                postData.put("CtRatio", "0");
                                postData.put("CtMultiplier", "0");
                                postData.put("DialFactor", "0");
                                postData.put("MF", "0");
                                postData.put("Kwh", "0");
                                postData.put("KVAH", "0");
                                postData.put("MDI", "0");
                                postData.put("MeterCoverSealNo", "");
                                postData.put("TerminalCoverSealNo", "");
                                postData.put("MeterBoxSealNo", "");
                                postData.put("AssessedLoad", "0");
                                postData.put("AssessedUnit", "KW");
                                postData.put("TotalProvisionalAssessment", "0");
                                postData.put("AmountAlreadyPaid", "0");
                                postData.put("AmountPayable", "0");
                                postData.put("ServiceLineStatus", "");
                                postData.put("ElectricityConnectionStatus", "");

                                postData.put("ISOccupantPresent", "0");
                                postData.put("PersonName", "");
                                postData.put("RelationshipWithOccupant", "");
                                postData.put("ConsumerStatement", "");
                                postData.put("InvestigatingOfficerStatement", "");
                                postData.put("WitnessName", "");
                                postData.put("WitnessMobile", "");
                                postData.put("OfficerDesignation", "");
                                postData.put("PrevReadingKvah", "0");
                                postData.put("PrevReading", "0");
                                postData.put("Consumption", "0");
                                postData.put("Locality", fragment.vcrModel.getLocality());
                                // DateTime is stamped from fragment.currentTimestamp() at save
                                // time; the online request has no such key.
                                postData.put("DateTime", fragment.currentTimestamp());
                                postData.put("witnessSignature", "");
                                postData.put("V", Constants.getAPIKey());

                                // Save to the local database
                                if (fragment.vcrModel.isOffenceMade()) {
                                    fragment.evidenceDb.saveVcr(postData.toString(),
                                            fragment.vcrModel.getMemoImage(),
                                            fragment.vcrModel.getThumbImage(),
                                            fragment.vcrModel.getOccupantSign(),
                                            fragment.vcrModel.getEmpSign(),
                                            fragment.vcrModel.getWitnessOne(),
                                            fragment.imageLists);
                                } else {
                                    fragment.evidenceDb.saveVcr(postData.toString(),
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            fragment.imageLists);
                                }

                                // Show Success
                                DialogUtil.showDialogOkCancel("Success", "VCR Saved Successfully", fragment.getActivity());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        // Without a usable fix, the settings alert is shown and nothing is sent or
                        // saved; the user has to tap submit again once location is available.
                        fragment.gpsTracker.showSettingsAlert();
                        return;
                    }
                }
                break;
        }
    }
}
