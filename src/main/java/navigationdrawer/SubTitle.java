package navigationdrawer;

/**
 * A drawer row shown under its module.
 */
public class SubTitle {
    public String title;

    public SubTitle(String title) {
        this.title = title;
    }
}
