/*
 * Carries one dated row of target and issued figures, each as a Nos and a Kgs string, for
 * DatesDataAdapter to display. Nothing is parsed or checked, so the text set here is the text the
 * row shows.
 */
package departments.dates_data;

public class DatesDataModel {
    private String date;
    private String targetNos;
    private String targetKgs;
    private String issuedNos;
    private String issuedKgs;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTargetNos() {
        return targetNos;
    }

    public void setTargetNos(String targetNos) {
        this.targetNos = targetNos;
    }

    public String getTargetKgs() {
        return targetKgs;
    }

    public void setTargetKgs(String targetKgs) {
        this.targetKgs = targetKgs;
    }

    public String getIssuedNos() {
        return issuedNos;
    }

    public void setIssuedNos(String issuedNos) {
        this.issuedNos = issuedNos;
    }

    public String getIssuedKgs() {
        return issuedKgs;
    }

    public void setIssuedKgs(String issuedKgs) {
        this.issuedKgs = issuedKgs;
    }
}
