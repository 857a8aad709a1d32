/*
 * Holds one bale's induction record as plain strings, with a getter and a setter per field and no
 * checks. The adapters in this package read it to display cards and to filter them by batch.
 */
package melvovex.induction;

public class InductionModel {
    private String baleNo;
    /**
     * An empty scanByOperator marks the bale as not scanned: BaleStatusAdapterInduction then shows
     * a red warning in place of the operator.
     */
    private String scanByOperator;
    /**
     * weight stays text and is only displayed, with " Kgs" appended.
     */
    private String weight;
    /**
     * WorkOrderBatchAdapterInd's filters join WOCode and WOBID as "WOCode&WOBID" and compare the
     * result with the tapped batch row, ignoring case.
     */
    private String WOCode;
    private String batchNo;
    /**
     * date is reformatted for display when it has the form "yyyy-MM-dd HH:mm:ss"; any other text
     * is shown as it is, and an empty string shows nothing.
     */
    private String date;
    private String woId;
    private String batchId;
    private String WOBID;
    private String operatorName;
    /**
     * WOCodeBatch is the text shown on each card and the only field
     * BaleStatusAdapterInduction.filter compares with its query.
     */
    private String WOCodeBatch; //combination of wo code and batch no

    private String cardId;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    //getter and setter
    public String getBaleNo() {
        return baleNo;
    }

    public void setBaleNo(String baleNo) {
        this.baleNo = baleNo;
    }

    public String getScanByOperator() {
        return scanByOperator;
    }

    public void setScanByOperator(String scanByOperator) {
        this.scanByOperator = scanByOperator;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWoId() {
        return woId;
    }

    public void setWoId(String woId) {
        this.woId = woId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getWOBID() {
        return WOBID;
    }

    public void setWOBID(String WOBID) {
        this.WOBID = WOBID;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getWOCodeBatch() {
        return WOCodeBatch;
    }

    public void setWOCodeBatch(String WOCodeBatch) {
        this.WOCodeBatch = WOCodeBatch;
    }
}
