/*
 * Plain holder for one row of the stock report, with every field kept as a String exactly as it
 * was set. FabricDetailsReport fills each field from the JSON key of the same name and turns null
 * into an empty string. The two adapters read the item, stock, type and balance fields for
 * display.
 */
package store;

public class StoreReportModel {

    /**
     * Amounts stay as text here; both adapters format Fc_Balance and LC_Balance through
     * StoreAdapter.wholeNumber when drawing a row.
     */
    private String Fc_Balance;
    /**
     * StoreReportAdapter shows In_Stock as given, while FabricReportAdapter formats it like the
     * balances.
     */
    private String In_Stock;
    private String Item_Code;
    private String Item_Name;
    private String ItmsGrpCod;
    private String LC_Balance;
    private String Type;
    private String textUserName;
    private String user_Id;
    private String username;

    public String getFc_Balance() {
        return Fc_Balance;
    }

    public void setFc_Balance(String fc_Balance) {
        Fc_Balance = fc_Balance;
    }

    public String getIn_Stock() {
        return In_Stock;
    }

    public void setIn_Stock(String in_Stock) {
        In_Stock = in_Stock;
    }

    public String getItem_Code() {
        return Item_Code;
    }

    public void setItem_Code(String item_Code) {
        Item_Code = item_Code;
    }

    public String getItem_Name() {
        return Item_Name;
    }

    public void setItem_Name(String item_Name) {
        Item_Name = item_Name;
    }

    public String getItmsGrpCod() {
        return ItmsGrpCod;
    }

    public void setItmsGrpCod(String itmsGrpCod) {
        ItmsGrpCod = itmsGrpCod;
    }

    public String getLC_Balance() {
        return LC_Balance;
    }

    public void setLC_Balance(String LC_Balance) {
        this.LC_Balance = LC_Balance;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getTextUserName() {
        return textUserName;
    }

    public void setTextUserName(String textUserName) {
        this.textUserName = textUserName;
    }

    public String getUser_Id() {
        return user_Id;
    }

    public void setUser_Id(String user_Id) {
        this.user_Id = user_Id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
