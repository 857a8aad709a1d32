/*
 * Holds one dashboard row as plain text fields behind getters and setters, with no checks.
 * WOBFragment fills a fresh instance for each target or achieved JSON row, then builds merged rows
 * that carry a target and an achieved value side by side, plus one summary row at the end.
 */
package dashboard.store;

public class StoreModel {


    /**
     * In WOBFragment this holds the WOId and batchId joined with no separator, and rows are merged
     * by comparing it case-insensitively.
     */
    private String stenterMachineId;
    /**
     * Display label: WOCode and batchNo joined by a hyphen, or the text Total on the summary row.
     */
    private String StenterMachineNo;
    private String kg;
    private String meter;
    private String noOfBales;
    private String WOCode;
    private String batchNo;

    /**
     * Numbers are kept as text. WOBFragment fills them from the parsed kg and bale values, or from
     * float totals such as 15.0. Each of them stays null on a merged row when no matching source
     * row was found.
     */
    private String kgTargets;
    private String kgachived;

    private String noOfBalesTargets;
    private String noOfBalesAchieved;

    private String meterTargets;
    private String meterAchieved;

    /**
     * Every field starts null until its setter runs.
     */
    public StoreModel(){}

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

    public String getKgTargets() {
        return kgTargets;
    }

    public void setKgTargets(String kgTargets) {
        this.kgTargets = kgTargets;
    }

    public String getKgachived() {
        return kgachived;
    }

    public void setKgachived(String kgachived) {
        this.kgachived = kgachived;
    }

    public String getNoOfBalesTargets() {
        return noOfBalesTargets;
    }

    public void setNoOfBalesTargets(String noOfBalesTargets) {
        this.noOfBalesTargets = noOfBalesTargets;
    }

    public String getNoOfBalesAchieved() {
        return noOfBalesAchieved;
    }

    public void setNoOfBalesAchieved(String noOfBalesAchieved) {
        this.noOfBalesAchieved = noOfBalesAchieved;
    }

    public String getMeterTargets() {
        return meterTargets;
    }

    public void setMeterTargets(String meterTargets) {
        this.meterTargets = meterTargets;
    }

    public String getMeterAchieved() {
        return meterAchieved;
    }

    public void setMeterAchieved(String meterAchieved) {
        this.meterAchieved = meterAchieved;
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
