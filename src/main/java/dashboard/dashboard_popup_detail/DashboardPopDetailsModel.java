/*
 * Holds one line's figures for the dashboard popup lists as plain strings, set through setters
 * with no parsing or checking. The popup adapters parse target, and in the achieved views issued
 * as well, with Double.parseDouble, so those fields must hold numeric text.
 */
package dashboard.dashboard_popup_detail;

public class DashboardPopDetailsModel {

    private String issuedLS;

    private String lineNumber;
    private String target,issued,differences;



    public String getIssuedLS() {
        return issuedLS;
    }

    public void setIssuedLS(String issuedLS) {
        this.issuedLS = issuedLS;
    }


    public String getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(String lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getIssued() {
        return issued;
    }

    public void setIssued(String issued) {
        this.issued = issued;
    }

    public String getDifferences() {
        return differences;
    }

    public void setDifferences(String differences) {
        this.differences = differences;
    }
}
