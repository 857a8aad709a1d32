/*
 * Holds one stenter row as plain strings: machine id and number, metres, kilograms, bales,
 * work-order code and batch number, each null until set. StenterWiseFragment fills one per machine
 * plus a total row, and StenterWiseAdapter reads them back for display.
 */
package dashboard.stenter.achieved_data;

/* StenterModel Which class use is that all type of Set and get value in this class show this class is call in different class so that purpose user here */
public class StenterModel {
    public String getStenterMachineId() {
        return stenterMachineId;
    }

    public void setStenterMachineId(String stenterMachineId) {
        this.stenterMachineId = stenterMachineId;
    }

    /**
     * Values stay as raw strings; parsing and defaulting to "0" happen in the fragment and
     * adapter, not here.
     */
    private String stenterMachineId;
    private String StenterMachineNo;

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

    private String kg;

    public String getMeter() {
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    private String meter;
    private String noOfBales;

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

    private String WOCode;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    private String batchNo;

}
