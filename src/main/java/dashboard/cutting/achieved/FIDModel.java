/*
 * Holds one machine row for the cutting list: its id, display name, raw entry array and the wall
 * and roof totals, plus string fields for weights, counts, wastes, work code and batch. The
 * fragment in this package sets only the id, name, entry array and the two sums, so the other
 * getters return null for the rows it builds. Every member is a plain getter or setter with no
 * checks or conversions.
 */
package dashboard.cutting.achieved;

import org.json.JSONArray;

public class FIDModel {

    private String stenterMachineId;
    private String StenterMachineNo;

    private String weight;
    /**
     * Keeps the reference it is given, so later changes to that JSONArray show through
     * getArrMashineWiseFID.
     */
    private JSONArray ArrMashineWiseFID;

    private String numberOfRolls;
    private String numberOfBundles;

    private String bigWaste;
    private String smallWaste;
    private String bgradeWaste;

    private String totalWeight;
    private String workCode;
    private String batchNumber;

    private String numberOfRollBundle;

    /**
     * Totals over the machine's entries, with "null" or empty values counted as 0.
     */
    private float wallSum;
    /**
     * Like wallSum, it stays 0 until set; the fragment fills it from the same entries that produce
     * wallSum.
     */
    private float roofSum;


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

    public String getStenterMachineNo() {
        return StenterMachineNo;
    }

    public void setStenterMachineNo(String stenterMachineNo) {
        // The capitalised field name differs from the parameter, so no this qualifier is needed.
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

    public float getWallSum() {
        return wallSum;
    }

    public void setWallSum(float wallSum) {
        this.wallSum = wallSum;
    }

    public float getRoofSum() {
        return roofSum;
    }

    public void setRoofSum(float roofSum) {
        this.roofSum = roofSum;
    }
}
