/*
 * Holds one stenter row's values as strings, with plain getters and setters and no validation.
 */
package dashboard.stenter;

public class StenterModel {
    /**
     * StenterWiseAdapter reads only the machine number, kg, meter and bale count. It trims the
     * machine number without a null check, while null kg, meter and bale values are shown as zero.
     */
    private String StenterMachineNo;
    private String kg;
    private String meter;
    private String noOfBales;
    private String WOCode;
    private String batchNo;
    /**
     * stenterMachineId is a separate field from StenterMachineNo, which is the value displayed,
     * and nothing here links the two.
     */
    private String stenterMachineId;

    public String getStenterMachineId() {
        return stenterMachineId;
    }

    public void setStenterMachineId(String stenterMachineId) {
        this.stenterMachineId = stenterMachineId;
    }

    public String getStenterMachineNo() {
        return StenterMachineNo;
    }

    public void setStenterMachineNo(String stenterMachineNo) {
        StenterMachineNo = stenterMachineNo;
    }

    public String getKg() {
        return kg;
    }

    public void setKg(String kg) {
        this.kg = kg;
    }

    public String getMeter() {
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public String getNoOfBales() {
        return noOfBales;
    }

    public void setNoOfBales(String noOfBales) {
        this.noOfBales = noOfBales;
    }

    public String getWOCode() {
        return WOCode;
    }

    public void setWOCode(String WOCode) {
        this.WOCode = WOCode;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }
}
