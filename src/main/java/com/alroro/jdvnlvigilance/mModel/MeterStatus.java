package com.alroro.jdvnlvigilance.mModel;

/**
 * A meter status choice: the label shown in the spinner and the code sent as MeterStatus.
 */
public class MeterStatus {
    private String name;
    private String code;

    public MeterStatus(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
