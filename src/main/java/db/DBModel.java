/*
 * Holds a line code, a unit name and a peices value, all as strings. Each has a plain getter and
 * setter with no checks, so null or any text is stored exactly as given.
 */
package db;

public class DBModel {
    private String lineCode;
    private String unitName;
    private String peices;

    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getPeices() {
        return peices;
    }

    public void setPeices(String peices) {
        this.peices = peices;
    }
}
