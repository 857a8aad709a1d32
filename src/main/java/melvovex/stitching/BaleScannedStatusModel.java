/*
 * Holds one scanned-bale record as a mutable bean. Every field is a String that starts as null and
 * changes only through its setter, with no parsing or checks. WorkOrderBatchAdapter reads it:
 * getWOCodeBatch supplies the row text and the key passed on a click, and getFooterPosition is
 * compared with "pos0" when a row is bound.
 */
package melvovex.stitching;

public class BaleScannedStatusModel {
    /**
     * Numeric-looking values such as weight and the stage numbers are kept as text, so callers
     * must parse them themselves. The operator ids and employee names come in four numbered slots
     * each (operatorId to operatorId_4, EmpName to EmpName4), each with its own getter and setter.
     */
    private String baleNo, WOCode, WOCodeBatch, scannedStageNo, batchNo, stageName, lineId, scannedOn, weight,
            operatorId, EmpName, footerPosition,combineScannedStageNo,operatorId_2, operatorId_3, operatorId_4, EmpName2, EmpName3, EmpName4;

    public BaleScannedStatusModel() {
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

    /**
     * WorkOrderBatchAdapter shows this value as the row label and hands it to
     * BaleScannedStatus.loadBaleStatusData when that row is clicked, so set it on every item
     * placed in the adapter's list.
     */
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

    /**
     * The parameter name differs from the field only in case, so the plain assignment writes the
     * field without needing this.
     */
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

    /**
     * WorkOrderBatchAdapter calls equals on this value for each row it binds, so it must not be
     * null there; "pos0" is the value it checks for.
     */
    public String getFooterPosition() {
        return footerPosition;
    }

    public void setFooterPosition(String footerPosition) {
        this.footerPosition = footerPosition;
    }


}
