/*
 * Holds one report record as plain strings, each field with a getter and a setter that store and
 * return the value unchanged, with no checks or conversion. The adapter reads the first record for
 * its header and each record for its own row, and it converts weight, image and date itself.
 */
package cyvora;

public class CyvoRaReportModel {

    /**
     * Together with batchNo, lineCode, baleNo and baleSize, this is read only from the first
     * record, to fill the adapter's header.
     */
    private String WOCode;
    private String batchNo;
    private String lineCode;
    private String baleNo;

    /**
     * Kept as text; the adapter appends PCS, so 50 shows as 50 PCS.
     */
    private String baleSize;
    private String noOfBags;

    private String cardId;
    /**
     * The literal four-letter text null marks a missing weight, which the adapter shows as empty.
     * The value must not be a Java null, because the adapter calls equals on it.
     */
    private String weight;

    /**
     * The adapter picks the row layout by exact match, after renaming Stitching WIP in any case to
     * Induction; the value must be non-null.
     */
    private String stageName;
    /**
     * Shown by the adapter only for the Container IN stage.
     */
    private String operationName;
    private String operationCode;
    /**
     * Put in front of the operator name, with a dash, in the default stage layout.
     */
    private String scanByOperator;

    private String operatorId;
    private String operatorId_2;
    private String operatorId_3;
    private String operatorId_4;
    private String operatorId_5;
    private String rate;
    /**
     * In the default layout this must match yyyy-MM-dd HH:mm:ss to be reformatted; otherwise it is
     * shown as given. The named stages always show it as given.
     */
    private String scannedDate;
    private String piecerateProcessed;

    /**
     * Base64 text for the operator photo. An empty string means no photo, and the adapter then
     * uses the profile drawable.
     */
    private String img;
    /**
     * Shown in every row, whatever the stage.
     */
    private String operatorName;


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

    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getBaleNo() {
        return baleNo;
    }

    public void setBaleNo(String baleNo) {
        this.baleNo = baleNo;
    }

    public String getBaleSize() {
        return baleSize;
    }

    public void setBaleSize(String baleSize) {
        this.baleSize = baleSize;
    }

    public String getNoOfBags() {
        return noOfBags;
    }

    public void setNoOfBags(String noOfBags) {
        this.noOfBags = noOfBags;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }

    public String getScanByOperator() {
        return scanByOperator;
    }

    public void setScanByOperator(String scanByOperator) {
        this.scanByOperator = scanByOperator;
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

    public String getOperatorId_5() {
        return operatorId_5;
    }

    public void setOperatorId_5(String operatorId_5) {
        this.operatorId_5 = operatorId_5;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getScannedDate() {
        return scannedDate;
    }

    public void setScannedDate(String scannedDate) {
        this.scannedDate = scannedDate;
    }

    public String getPiecerateProcessed() {
        return piecerateProcessed;
    }

    public void setPiecerateProcessed(String piecerateProcessed) {
        this.piecerateProcessed = piecerateProcessed;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
}
