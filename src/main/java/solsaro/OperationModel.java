/*
 * Holds one operation stage parsed from the server's operation list. Every field keeps the raw
 * JSON string, and nothing here converts or checks it, so a caller needing a number must parse it
 * first.
 */
package solsaro;

public class OperationModel {
    private String stageNo;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    private String deptId;
    private String stageName;
    private String showInApp;

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getShowInApp() {
        return showInApp;
    }

    public void setShowInApp(String showInApp) {
        this.showInApp = showInApp;
    }

    public String getStageOrderNo() {
        return stageOrderNo;
    }

    public void setStageOrderNo(String stageOrderNo) {
        this.stageOrderNo = stageOrderNo;
    }

    /**
     * Both stageOrderNo and stageNo stay text even when the server sends digits.
     */
    private String stageOrderNo;
    public String getStageNo() {
        return stageNo;
    }

    public void setStageNo(String stageNo) {
        this.stageNo = stageNo;
    }


}
