/*
 * Describes one work-order batch row in WorkOrderBatchAdapterInd's list as plain strings with
 * getters and setters. Tapping the row uses its WOBID, alone or joined with WOCode, to pick which
 * induction cards are shown.
 */
package melvovex.induction;

public class WOBatchModelInd {
    private String WOCode;
    private String batchNo;
    private String batchId;
    private String woId;
    private String WOBID;
    /**
     * WOCodeBatch is the text displayed for the row.
     */
    private String WOCodeBatch; //combination of wo code and batch no
    /**
     * onBindViewHolder reads footerPosition on every bind and compares it with "pos0", so it must
     * be set before the row is shown.
     */
    private String footerPosition;// indicates the footer position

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

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getWoId() {
        return woId;
    }

    public void setWoId(String woId) {
        this.woId = woId;
    }

    public String getWOBID() {
        return WOBID;
    }

    public void setWOBID(String WOBID) {
        this.WOBID = WOBID;
    }

    public String getWOCodeBatch() {
        return WOCodeBatch;
    }

    public void setWOCodeBatch(String WOCodeBatch) {
        this.WOCodeBatch = WOCodeBatch;
    }

    public String getFooterPosition() {
        return footerPosition;
    }

    public void setFooterPosition(String footerPosition) {
        this.footerPosition = footerPosition;
    }
}
