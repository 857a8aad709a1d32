/*
 * Holds one row of FID target data, with every value kept as a plain String: work order code and
 * id, batch id and number, a roll-or-bundle value, roll, bundle and total weights, roll and bundle
 * counts, and a stenter machine id. Each getter and setter reads or writes its field with no
 * checks or conversion. The fragment in this package fills only the code and the three weights,
 * once for each batch row and once more for a closing Total row.
 */
package dashboard.fid.target;

public class FIDTargetModel {
    /**
     * The fragment stores the work order code joined to the batch number with a hyphen (WOCode
     * "W1" and batchNo "7" give "W1-7"), or the literal "Total" for the summary row.
     */
    private String WOCode;
    private String WOId;
    private String batchId;
    private String batchNo;

    private String rollOrBundle;
    private String bundleWeight;
    /**
     * Weights stay as text. For batch rows the fragment has already turned JSON null or empty
     * values into "0". For the Total row it stores a float sum made into text by concatenation,
     * such as "12.5".
     */
    private String totalWeight;

    public String getTotalWeight(){
        return totalWeight;
    }
    public void setTotalWeight(String totalWeight){
        this.totalWeight=totalWeight;
    }

    private String rollWeight;
    private String numberOfRolls;
    private String numberOfBundles;

    public String getRollWeight(){
        return rollWeight;
    }
    public void setRollWeight(String rollWeight){
        this.rollWeight=rollWeight;
    }

    public String getBundleWeight(){
        return bundleWeight;
    }
    public void setBundleWeight(String bundleWeight){
        this.bundleWeight=bundleWeight;
    }

    private String stenterMachineId;
    public String getRollOrBundle(){
        return rollOrBundle;
    }
    public void setRollOrBundle(String rollOrBundle){
        this.rollOrBundle=rollOrBundle;
    }

    public String getStenterMachineId() {
        return stenterMachineId;
    }

    public void setStenterMachineId(String stenterMachineId) {
        this.stenterMachineId = stenterMachineId;
    }
    public String getWOId() {
        return WOId;
    }

    public void setWOId(String batchWiseQty) {
        this.WOId = batchWiseQty;
    }

    public String getWOCode() {
        return WOCode;
    }

    public void setWOCode(String machineId) {
        this.WOCode = machineId;
    }


    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getNumberOfRolls() {
        return numberOfRolls;
    }

    public void setNumberOfRolls(String numberOfRolls) {
        this.numberOfRolls = numberOfRolls;
    }

    public String getNumberOfBundles() {
        return numberOfBundles;
    }

    public void setNumberOfBundles(String numberOfBundles) {
        this.numberOfBundles = numberOfBundles;
    }
}
