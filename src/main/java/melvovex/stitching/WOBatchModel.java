/*
 * Carries one bale's row of data for BaleStatusAdapter as a plain mutable bean; each field is a
 * String, null until its setter runs, and each getter returns the field unchanged. The adapter
 * reads only part of it: bale number, weight, the ind, ls and ol status, name, code and work-order
 * batch values, and allStatus for logging. The folding, insersion, sealing and press fields and
 * baleCount are carried here but not read by BaleStatusAdapter.
 */
package melvovex.stitching;

public class WOBatchModel {
    /**
     * Every field is a String, so status flags, codes, counts and the weight are text; the adapter
     * compares statuses with the text "0" rather than with a number.
     */
    private String baleNo, fodingEmpName, insersionEmpName, sealingEmpName, pressEmpName, foldingStatusCode,
            insersionStatusCode, sealingStatusCode, pressStatusCode, foldingStatus, insersionStatus, sealingStatus,
            pressStatus, weight, indStatus, lsStatus, olStatus, pressEmpCode, foldingEmpCode, insertionEmpCode,
            sealingEmpCode, pressEmpCode2, foldingEmpCode2, indName, indCode
            ,fodingEmpName2,pressEmpName2,pressEmpName3,pressEmpName4,pressEmpCode3,pressEmpCode4,
            indWorkOrderBatch,lsWorkOrderBatch,olWorkOrderBatch,baleCount,lsName,lsCode,olName,olCode,allStatus;


    /**
     * The three work-order batch values are shown as they are in the idtvInductionWO,
     * idtvLockStichWO and idtvOverLockWO cells.
     */
    public String getIndWorkOrderBatch() {
        return indWorkOrderBatch;
    }

    public void setIndWorkOrderBatch(String indWorkOrderBatch) {
        this.indWorkOrderBatch = indWorkOrderBatch;
    }

    public String getLsWorkOrderBatch() {
        return lsWorkOrderBatch;
    }

    public void setLsWorkOrderBatch(String lsWorkOrderBatch) {
        this.lsWorkOrderBatch = lsWorkOrderBatch;
    }

    public String getOlWorkOrderBatch() {
        return olWorkOrderBatch;
    }

    public void setOlWorkOrderBatch(String olWorkOrderBatch) {
        this.olWorkOrderBatch = olWorkOrderBatch;
    }

    public String getLsName() {
        return lsName;
    }

    public void setLsName(String lsName) {
        this.lsName = lsName;
    }

    public String getLsCode() {
        return lsCode;
    }

    public void setLsCode(String lsCode) {
        this.lsCode = lsCode;
    }

    public String getOlName() {
        return olName;
    }

    public void setOlName(String olName) {
        this.olName = olName;
    }

    public String getOlCode() {
        return olCode;
    }

    public void setOlCode(String olCode) {
        this.olCode = olCode;
    }

    /**
     * The adapter passes this to Log.d for each row it draws; no colour or text on the row depends
     * on it.
     */
    public String getAllStatus() {
        return allStatus;
    }

    public void setAllStatus(String allStatus) {
        this.allStatus = allStatus;
    }

    /**
     * The no-argument constructor leaves every field null, so whoever builds the list must call
     * the setters for the three status fields before a row is drawn, since the adapter calls
     * equalsIgnoreCase on them and a null there throws NullPointerException.
     */
    public WOBatchModel() {
    }

    public String getBaleNo() {
        return baleNo;
    }

    public void setBaleNo(String baleNo) {
        this.baleNo = baleNo;
    }

    public String getIndName() {
        return indName;
    }

    public void setIndName(String indName) {
        this.indName = indName;
    }

    /**
     * The field and accessors spell the name fodingEmpName, so any code setting it must use that
     * exact spelling.
     */
    public String getFodingEmpName() {
        return fodingEmpName;
    }

    public void setFodingEmpName(String fodingEmpName) {
        this.fodingEmpName = fodingEmpName;
    }

    public String getInsersionEmpName() {
        return insersionEmpName;
    }

    public void setInsersionEmpName(String insersionEmpName) {
        this.insersionEmpName = insersionEmpName;
    }

    public String getSealingEmpName() {
        return sealingEmpName;
    }

    public void setSealingEmpName(String sealingEmpName) {
        this.sealingEmpName = sealingEmpName;
    }

    public String getPressEmpName() {
        return pressEmpName;
    }

    public void setPressEmpName(String pressEmpName) {
        this.pressEmpName = pressEmpName;
    }

    /**
     * Extra name slots: folding has a second name and press has names up to 4; each slot is stored
     * on its own and none falls back to the first.
     */
    public String getFodingEmpName2() {
        return fodingEmpName2;
    }

    public void setFodingEmpName2(String fodingEmpName2) {
        this.fodingEmpName2 = fodingEmpName2;
    }

    public String getPressEmpName2() {
        return pressEmpName2;
    }

    public void setPressEmpName2(String pressEmpName2) {
        this.pressEmpName2 = pressEmpName2;
    }

    public String getPressEmpName3() {
        return pressEmpName3;
    }

    public void setPressEmpName3(String pressEmpName3) {
        this.pressEmpName3 = pressEmpName3;
    }

    public String getPressEmpName4() {
        return pressEmpName4;
    }

    public void setPressEmpName4(String pressEmpName4) {
        this.pressEmpName4 = pressEmpName4;
    }

    /**
     * Folding, insersion, sealing and press each have a status here and a separate status code
     * below (getFoldingStatusCode and so on); the two are stored independently and nothing here
     * keeps them in step.
     */
    public String getFoldingStatus() {
        return foldingStatus;
    }

    public void setFoldingStatus(String foldingStatus) {
        this.foldingStatus = foldingStatus;
    }

    public String getInsersionStatus() {
        return insersionStatus;
    }

    public void setInsersionStatus(String insersionStatus) {
        this.insersionStatus = insersionStatus;
    }

    public String getSealingStatus() {
        return sealingStatus;
    }

    public void setSealingStatus(String sealingStatus) {
        this.sealingStatus = sealingStatus;
    }

    public String getPressStatus() {
        return pressStatus;
    }

    public void setPressStatus(String pressStatus) {
        this.pressStatus = pressStatus;
    }

    /**
     * These three are the only statuses the adapter checks: "0" paints the matching cell red, and
     * getIndStatus alone also decides whether the weight cell shows the weight or "0.0kg".
     */
    public String getIndStatus() {
        return indStatus;
    }

    public void setIndStatus(String indStatus) {
        this.indStatus = indStatus;
    }

    public String getLsStatus() {
        return lsStatus;
    }

    public void setLsStatus(String lsStatus) {
        this.lsStatus = lsStatus;
    }

    public String getOlStatus() {
        return olStatus;
    }

    public void setOlStatus(String olStatus) {
        this.olStatus = olStatus;
    }

    /**
     * The adapter shows this text with "kg" appended, so "12.5" becomes "12.5kg"; it is not read
     * while getIndStatus is "0".
     */
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Employee codes have the same extra slots as the names, with folding up to 2 and press up to
     * 4; insertionEmpCode is spelled differently from insersionEmpName.
     */
    public String getFoldingEmpCode() {
        return foldingEmpCode;
    }

    public void setFoldingEmpCode(String foldingEmpCode) {
        this.foldingEmpCode = foldingEmpCode;
    }

    public String getInsertionEmpCode() {
        return insertionEmpCode;
    }

    public void setInsertionEmpCode(String insertionEmpCode) {
        this.insertionEmpCode = insertionEmpCode;
    }

    public String getSealingEmpCode() {
        return sealingEmpCode;
    }

    public void setSealingEmpCode(String sealingEmpCode) {
        this.sealingEmpCode = sealingEmpCode;
    }

    public String getPressEmpCode() {
        return pressEmpCode;
    }

    public void setPressEmpCode(String pressEmpCode) {
        this.pressEmpCode = pressEmpCode;
    }

    public String getFoldingEmpCode2() {
        return foldingEmpCode2;
    }

    public void setFoldingEmpCode2(String foldingEmpCode2) {
        this.foldingEmpCode2 = foldingEmpCode2;
    }

    public String getPressEmpCode2() {
        return pressEmpCode2;
    }

    public void setPressEmpCode2(String pressEmpCode2) {
        this.pressEmpCode2 = pressEmpCode2;
    }


    public String getPressEmpCode3() {
        return pressEmpCode3;
    }

    public void setPressEmpCode3(String pressEmpCode3) {
        this.pressEmpCode3 = pressEmpCode3;
    }

    public String getPressEmpCode4() {
        return pressEmpCode4;
    }

    public void setPressEmpCode4(String pressEmpCode4) {
        this.pressEmpCode4 = pressEmpCode4;
    }

    /**
     * Shown in the idtvIndCode cell beside getIndName, in the same way as the ls and ol code and
     * name pairs.
     */
    public String getIndCode() {
        return indCode;
    }

    public void setIndCode(String indCode) {
        this.indCode = indCode;
    }


    public String getFoldingStatusCode() {
        return foldingStatusCode;
    }

    public void setFoldingStatusCode(String foldingStatusCode) {
        this.foldingStatusCode = foldingStatusCode;
    }

    public String getInsersionStatusCode() {
        return insersionStatusCode;
    }

    public void setInsersionStatusCode(String insersionStatusCode) {
        this.insersionStatusCode = insersionStatusCode;
    }

    public String getSealingStatusCode() {
        return sealingStatusCode;
    }

    public void setSealingStatusCode(String sealingStatusCode) {
        this.sealingStatusCode = sealingStatusCode;
    }

    public String getPressStatusCode() {
        return pressStatusCode;
    }

    public void setPressStatusCode(String pressStatusCode) {
        this.pressStatusCode = pressStatusCode;
    }


    /**
     * Kept as text and not read by BaleStatusAdapter, which numbers rows from their position
     * instead.
     */
    public String getBaleCount() {
        return baleCount;
    }

    public void setBaleCount(String baleCount) {
        this.baleCount = baleCount;
    }
}
