/*
 * Holds one packing line's dashboard figures as strings, exactly as they were supplied, with plain
 * getters and setters and no parsing or validation. DashboardPackingAdapter parses target,
 * folding, insertion, sealing, press and their CF counterparts into doubles when it renders a row,
 * so each of these must hold a number by then.
 */
package dashboard.packing;

public class PackingModel {
    /**
     * Every field starts as null. The adapter trims the line code and parses the counts without
     * null checks, so all fields except variance must be set before a row is shown.
     */
    private String LineCode;
    private String Folding;
    private String Insertion;
    private String Sealing;
    private String Target;
    private String Press;
    private String FoldingCF;
    private String InsertionCF;
    private String SealingCF;
    private String TargetCF;
    private String PressCF;
    /**
     * variance is stored on its own; the adapter computes its own target minus press figure and
     * never reads this value.
     */
    private String variance;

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

    public String getFolding() {
        return Folding;
    }

    public void setFolding(String folding) {
        Folding = folding;
    }

    public String getInsertion() {
        return Insertion;
    }

    public void setInsertion(String insertion) {
        Insertion = insertion;
    }

    public String getSealing() {
        return Sealing;
    }

    public void setSealing(String sealing) {
        Sealing = sealing;
    }

    public String getPress() {
        return Press;
    }

    public void setPress(String press) {
        Press = press;
    }

    public String getFoldingCF() {
        return FoldingCF;
    }

    public void setFoldingCF(String foldingCF) {
        FoldingCF = foldingCF;
    }

    public String getInsertionCF() {
        return InsertionCF;
    }

    public void setInsertionCF(String insertionCF) {
        InsertionCF = insertionCF;
    }

    public String getSealingCF() {
        return SealingCF;
    }

    public void setSealingCF(String sealingCF) {
        SealingCF = sealingCF;
    }

    public String getTargetCF() {
        return TargetCF;
    }

    public void setTargetCF(String targetCF) {
        TargetCF = targetCF;
    }

    public String getPressCF() {
        return PressCF;
    }

    public void setPressCF(String pressCF) {
        PressCF = pressCF;
    }

    public String getVariance() {
        return variance;
    }

    public void setVariance(String variance) {
        this.variance = variance;
    }
}
