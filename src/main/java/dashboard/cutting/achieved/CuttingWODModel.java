/*
 * Holds one work order's cutting figures as a plain mutable bean. Rolls and bundles are floats,
 * while wall and roof pieces are text that the WOB adapter parses into numbers.
 */
package dashboard.cutting.achieved;

public class CuttingWODModel {
    private String WOCode;
    private String batchNo;
    /**
     * Both default to 0 when never set, so a row shows "0" for them.
     */
    private float  rolls,bundles;
    private String  noOfRollsBundlesWall;
    /**
     * Kept as text, but CuttingWOBAchievedAdapter runs it through Double.parseDouble, so it must
     * hold a number and not null.
     */
    private String wall;

    public String getRollOrBundle() {
        return rollOrBundle;
    }

    public void setRollOrBundle(String rollOrBundle) {
        this.rollOrBundle = rollOrBundle;
    }

    /**
     * Same rule as wall: numeric text is required by the adapter's parse.
     */
    private String  roof;
    private String  noOfRollsBundlesRoof;
    /**
     * Stored and returned unchanged; nothing in these files reads it.
     */
    private String rollOrBundle;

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

    public float getRolls() {
        return rolls;
    }

    public void setRolls(float rolls) {
        this.rolls = rolls;
    }

    public float getBundles() {
        return bundles;
    }

    public void setBundles(float bundles) {
        this.bundles = bundles;
    }


}
