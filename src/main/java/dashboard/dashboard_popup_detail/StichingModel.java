/*
 * Holds one stitching line's figures as strings: a line code, target, IssuedLS, IssuedOLS and
 * variance, each figure paired with a CF counterpart. The class only stores and returns values
 * given to its setters, with no parsing, checking or derived fields.
 */
package dashboard.dashboard_popup_detail;

public class StichingModel {

    /**
     * Every field stays null until its setter is called, so a getter called first returns null.
     */
    private String LineCode,Target,TargetCF;

    private String IssuedLS,IssuedLSCF;

    private String IssuedOLS,IssuedOLSCF;

    /**
     * variance is stored as given and is not computed from target or the issued values.
     */
    private String variance,varianceCF;

    public String getLineCode() {
        return LineCode;
    }

    public void setLineCode(String lineCode) {
        this.LineCode = lineCode;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        this.Target = target;
    }

    public String getIssuedLS() {
        return IssuedLS;
    }

    public void setIssuedLS(String issuedLS) {
        this.IssuedLS = issuedLS;
    }

    public String getIssuedOLS() {
        return IssuedOLS;
    }

    public void setIssuedOLS(String issuedOLS) {
        this.IssuedOLS = issuedOLS;
    }

    public String getTargetCF()
    {
        return  TargetCF;
    }

    public void setTargetCF(String targetCF)
    {
        this.TargetCF=targetCF;
    }

    public String getIssuedLSCF()
    {
        return IssuedLSCF;
    }

    public void setIssuedLSCF(String issuedLSCF)
    {
        this.IssuedLSCF=issuedLSCF;
    }

    public String getIssuedOLSCF()
    {
        return IssuedOLSCF;
    }

    public void setIssuedOLSCF(String issuedOLSCF)
    {
        this.IssuedOLSCF=issuedOLSCF;
    }

    public String getVariance(){return variance;}

    public void setVariance(String variance){
        this.variance=variance;
    }

    public String getVarianceCF(){return varianceCF;}

    public void setVarianceCF(String varianceCF) {
        this.varianceCF = varianceCF;
    }
}
