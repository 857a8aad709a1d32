/*
 * Holds one row of FID achieved data as strings, plus a JSONArray of machine-wise details. The
 * machine-wise fragment uses it for two kinds of row: stenter rows with stenterMachineId,
 * StenterMachineNo, weight and ArrMashineWiseFID, and machine rows with setId, machineId and
 * machineCode. Every field starts null and stays null until its setter is called, so readers get
 * null for anything the filling code skipped.
 */
package dashboard.fid.achieved;

import org.json.JSONArray;

public class FIDModel {
    /**
     * The setter stores the JSONArray reference it is given, so the merged stenter row holds the
     * same array instance as the parsed result row whose id matched.
     */
    private JSONArray ArrMashineWiseFID;
    private String stenterMachineId;
    private String StenterMachineNo;
    /**
     * Kept as a string, not a number; the fragment stores "0" in place of an empty or JSON-null
     * value, while a stenter with no matching result keeps null here.
     */
    private String weight;
    private String setId;
    private String machineId;
    private String machineCode;
    /**
     * These further fields follow the same plain get and set pattern; the model itself never
     * parses, converts or checks any value.
     */
    private String numberOfRolls;
    private String numberOfBundles;
    private String smallWaste;
    private String bigWaste;
    private String bgradeWaste;
    private String batchNumber;
    private String numberOfRollBundle;
    private String workCode;
    private String totalWeight;
    public String getTotalWeight() {
        return totalWeight;
    }
    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }
    public String getWorkCode() {
        return workCode;
    }
    public void setWorkCode(String workCode) {
        this.workCode = workCode;
    }
    public String getBatchNumber() {
        return batchNumber;
    }
    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }
    public String getNumberOfRollBundle() {
        return numberOfRollBundle;
    }
    public void setNumberOfRollBundle(String numberOfRollBundle) {
        this.numberOfRollBundle = numberOfRollBundle;
    }
    public String getBgradeWaste() {
        return bgradeWaste;
    }
    public void setBgradeWaste(String bgradeWaste) {
        this.bgradeWaste = bgradeWaste;
    }
    public String getBigWaste() {
        return bigWaste;
    }
    public void setBigWaste(String bigWaste) {
        this.bigWaste = bigWaste;
    }
    public String getSmallWaste() {
        return smallWaste;
    }
    public void setSmallWaste(String smallWaste) {
        this.smallWaste = smallWaste;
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
    public String getStenterMachineId() {
        return stenterMachineId;
    }
    public void setStenterMachineId(String stenterMachineId) {
        this.stenterMachineId = stenterMachineId;
    }
    /**
     * StenterMachineNo is the one field whose name starts with a capital, matching the JSON key
     * the fragment reads for it.
     */
    public String getStenterMachineNo() {
        return StenterMachineNo;
    }
    public void setStenterMachineNo(String stenterMachineNo) {
        StenterMachineNo = stenterMachineNo;
    }
    public String getWeight() {
        return weight;
    }
    public void setWeight(String weight) {
        this.weight = weight;
    }
    public JSONArray getArrMashineWiseFID() {
        return ArrMashineWiseFID;
    }
    public void setArrMashineWiseFID(JSONArray arrMashineWiseFID) {
        ArrMashineWiseFID = arrMashineWiseFID;
    }
    public String getSetId() {
        return setId;
    }
    public void setSetId(String setId) {
        this.setId = setId;
    }
    public String getMachineId() {
        return machineId;
    }
    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }
    public String getMachineCode() {
        return machineCode;
    }
    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }
}
