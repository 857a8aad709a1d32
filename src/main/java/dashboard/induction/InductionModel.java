/*
 * Holds one row of the induction table as well as the raw entries parsed from the server. Raw
 * entries use lineID, lineCode, matchSet and lastScanTime. Merged rows carry their columns as
 * strings, with lineCode reused for the L1, L2 or Total label.
 */
package dashboard.induction;

public class InductionModel {

    /**
     * Column values are strings so that line rows hold int text and the totals row holds float
     * text such as "15.0"; columns a line never received stay null.
     */
    private String lineCode,TargetMatchSet,AcheivedMatchSet,Total_CF_Target, Total_CF_Achieved, AchievedFromCF, lastScanTime;
    private String lineID;

    /**
     * Count from a single parsed entry; it is only read while merging entries into row columns.
     */
    private int matchSet;

    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getTargetMatchSet() {
        return TargetMatchSet;
    }

    public void setTargetMatchSet(String targetMatchSet) {
        TargetMatchSet = targetMatchSet;
    }

    public String getAcheivedMatchSet() {
        return AcheivedMatchSet;
    }

    public void setAcheivedMatchSet(String acheivedMatchSet) {
        AcheivedMatchSet = acheivedMatchSet;
    }

    public String getTotal_CF_Target() {
        return Total_CF_Target;
    }

    public void setTotal_CF_Target(String total_CF_Target) {
        Total_CF_Target = total_CF_Target;
    }

    public String getTotal_CF_Achieved() {
        return Total_CF_Achieved;
    }

    public void setTotal_CF_Achieved(String total_CF_Achieved) {
        Total_CF_Achieved = total_CF_Achieved;
    }

    public String getAchievedFromCF() {
        return AchievedFromCF;
    }

    public void setAchievedFromCF(String achievedFromCF) {
        AchievedFromCF = achievedFromCF;
    }

    public String getLastScanTime() {
        return lastScanTime;
    }

    public void setLastScanTime(String lastScanTime) {
        this.lastScanTime = lastScanTime;
    }

    public int getMatchSet() {
        return matchSet;
    }

    public void setMatchSet(int matchSet) {
        this.matchSet = matchSet;
    }

    public String getLineID() {
        return lineID;
    }

    public void setLineID(String lineID) {
        this.lineID = lineID;
    }
}
