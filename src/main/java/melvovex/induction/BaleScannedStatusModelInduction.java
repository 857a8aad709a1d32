/*
 * Holds one bale's scanned-stage record as plain strings: work order, batch and bale numbers, the
 * stage and line it was scanned at, when, its weight, up to four operators with their names, and
 * two display helpers. It is a bean with no logic beyond get and set: each field starts as null
 * and is changed only through its own setter. Nothing is validated or derived inside the class, so
 * callers must fill every field they later read.
 */
package melvovex.induction;

public class BaleScannedStatusModelInduction {
    private String WOCode;
    private String batchNo;
    private String baleNo;
    private String scannedStageNo;
    private String stageName;
    private String lineId;
    private String scannedOn;
    /**
     * Stored exactly as the caller gives it. Nothing here builds it from WOCode and batchNo, so it
     * can disagree with them.
     */
    private String WOCodeBatch;
    private String weight;
    /**
     * Four operator slots, filled as far as the caller sets them. An unused slot stays null rather
     * than empty.
     */
    private String operatorId,operatorId_2,operatorId_3,operatorId_4;
    /**
     * Names paired by position with the four operator IDs. Each slot is set independently, so a
     * name and its ID may not both be present.
     */
    private String EmpName,EmpName2,EmpName3,EmpName4;

    /**
     * A combined form of the scanned stage numbers, kept apart from scannedStageNo. Its format is
     * whatever the caller supplies.
     */
    private String combineScannedStageNo;
    /**
     * A tag marking where the record sits in a footer list. Only the caller assigns it.
     */
    private String footerPosition;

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

    public String getBaleNo() {
        return baleNo;
    }

    public void setBaleNo(String baleNo) {
        this.baleNo = baleNo;
    }

    public String getScannedStageNo() {
        return scannedStageNo;
    }

    public void setScannedStageNo(String scannedStageNo) {
        this.scannedStageNo = scannedStageNo;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getScannedOn() {
        return scannedOn;
    }

    public void setScannedOn(String scannedOn) {
        this.scannedOn = scannedOn;
    }

    public String getWOCodeBatch() {
        return WOCodeBatch;
    }

    public void setWOCodeBatch(String WOCodeBatch) {
        this.WOCodeBatch = WOCodeBatch;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorId_2() {
        return operatorId_2;
    }

    public void setOperatorId_2(String operatorId_2) {
        this.operatorId_2 = operatorId_2;
    }

    public String getOperatorId_3() {
        return operatorId_3;
    }

    public void setOperatorId_3(String operatorId_3) {
        this.operatorId_3 = operatorId_3;
    }

    public String getOperatorId_4() {
        return operatorId_4;
    }

    public void setOperatorId_4(String operatorId_4) {
        this.operatorId_4 = operatorId_4;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getEmpName2() {
        return EmpName2;
    }

    public void setEmpName2(String empName2) {
        EmpName2 = empName2;
    }

    public String getEmpName3() {
        return EmpName3;
    }

    public void setEmpName3(String empName3) {
        EmpName3 = empName3;
    }

    public String getEmpName4() {
        return EmpName4;
    }

    public void setEmpName4(String empName4) {
        EmpName4 = empName4;
    }

    public String getCombineScannedStageNo() {
        return combineScannedStageNo;
    }

    public void setCombineScannedStageNo(String combineScannedStageNo) {
        this.combineScannedStageNo = combineScannedStageNo;
    }

    public String getFooterPosition() {
        return footerPosition;
    }

    public void setFooterPosition(String footerPosition) {
        this.footerPosition = footerPosition;
    }
}
