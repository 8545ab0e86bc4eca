/*
 * Serializable pair of a designation label and its ID, both strings that stay null until set; the
 * getters and setters read and write them directly.
 */
package com.alroro.jdvnlvigilance.mModel;

import java.io.Serializable;

public class DesignationModel implements Serializable {
  private String Designation;
  private String DesignationID;

  public String getDesignation() {
    return this.Designation;
  }

  public String getDesignationID() {
    return this.DesignationID;
  }

  public void setDesignation(String designation) {
    this.Designation = designation;
  }

  public void setDesignationID(String designationID) {
    this.DesignationID = designationID;
  }
}
