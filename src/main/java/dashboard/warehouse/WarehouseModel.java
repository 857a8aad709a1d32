/*
 * Holds the string fields for one warehouse record, one field per JSON key with a plain getter and
 * setter for each. WarehouseDetailsMainActivity fills only cardId, cardBarCode and baleNo from its
 * response, and WarehouseBaleAdapter reads baleNo for display and cardBarCode for the tracking
 * report. No conversion or checking happens here, so numeric values stay as the strings received.
 */
package dashboard.warehouse;

public class WarehouseModel {
    /**
     * Every field starts as null and stays null unless its setter is called; in the loading shown,
     * only the three card and bale fields are set, so the other getters return null for those
     * records.
     */
    private String LineCode,Target,IssuedLS,IssuedOLS,cardId,cardBarCode,baleNo,scanByOperator,woId,batchId,WOCode,batchNo,scannedOn,lineId,variance;

    public String getLineCode() {
        return LineCode;
    }

    public void setLineCode(String lineCode) {
        LineCode = lineCode;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        Target = target;
    }

    public String getIssuedLS() {
        return IssuedLS;
    }

    public void setIssuedLS(String issuedLS) {
        IssuedLS = issuedLS;
    }

    public String getIssuedOLS() {
        return IssuedOLS;
    }

    public void setIssuedOLS(String issuedOLS) {
        IssuedOLS = issuedOLS;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * This value is passed unchanged as the "Barcode" extra when a bale cell is tapped.
     */
    public String getCardBarCode() {
        return cardBarCode;
    }

    public void setCardBarCode(String cardBarCode) {
        this.cardBarCode = cardBarCode;
    }

    /**
     * This is the text shown in each grid cell, and it is stored exactly as received.
     */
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

    public String getScannedOn() {
        return scannedOn;
    }

    public void setScannedOn(String scannedOn) {
        this.scannedOn = scannedOn;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getVariance() {
        return variance;
    }

    public void setVariance(String variance) {
        this.variance = variance;
    }
}
