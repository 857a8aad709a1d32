/*
 * Holds the text values for one machine row. Nothing is parsed or checked here, and each getter
 * returns the value last set, or null if none was set.
 */
package dashboard.fid.achieved.mashine_adapter;

public class MashineModel {

    private String rollOrBundle;
    private String wall;
    private String roof;
    private String noOfRollsBundlesWall;
    private String noOfRollsBundlesRoof;
    /**
     * MashineAdapter trims this value when binding, so it must be set before the row is shown.
     */
    private String machineCode;
    private String machineNo;
    private String machineId;
    /**
     * MashineAdapter parses total weight and the three waste fields below as doubles, so they must
     * hold numeric text. The wastes are also compared with the exact string 0 for the red
     * highlight.
     */
    private String totalWeight;
    private String StenterMachineNo;
    /**
     * Parsed as a number for display, and compared with the string 0 in the highlight test.
     */
    private String numberOfRollBundle;
    private String bgradeWaste;
    private String smallWaste;
    private String bigWaste;

    public String getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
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

    public String getStenterMachineNo() {
        return StenterMachineNo;
    }

    /**
     * Assigns the capitalised field directly. This works without this because the parameter name
     * differs only in case.
     */
    public void setStenterMachineNo(String stenterMachineNo) {
        StenterMachineNo = stenterMachineNo;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getMachineNo() {
        return machineNo;
    }

    public void setMachineNo(String machineNo) {
        this.machineNo = machineNo;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public String getRollOrBundle() {
        return rollOrBundle;
    }

    public void setRollOrBundle(String rollOrBundle) {
        this.rollOrBundle = rollOrBundle;
    }

    public String getWall() {
        return wall;
    }

    public void setWall(String wall) {
        this.wall = wall;
    }

    public String getRoof() {
        return roof;
    }

    public void setRoof(String roof) {
        this.roof = roof;
    }

    public String getNoOfRollsBundlesWall() {
        return noOfRollsBundlesWall;
    }

    public void setNoOfRollsBundlesWall(String noOfRollsBundlesWall) {
        this.noOfRollsBundlesWall = noOfRollsBundlesWall;
    }

    public String getNoOfRollsBundlesRoof() {
        return noOfRollsBundlesRoof;
    }

    public void setNoOfRollsBundlesRoof(String noOfRollsBundlesRoof) {
        this.noOfRollsBundlesRoof = noOfRollsBundlesRoof;
    }


}
