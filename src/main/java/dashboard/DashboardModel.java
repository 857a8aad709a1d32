/*
 * Mutable bean for one department's dashboard row: its icon resource, id and name, target and
 * issued quantities as strings in counts and kilograms with their unit labels, a delivery
 * location, and four lists of popup detail records. No method has any logic; each getter returns
 * the field exactly as its setter stored it. Fields stay null, and the icon stays 0, until their
 * setter is called.
 */
package dashboard;

import dashboard.dashboard_popup_detail.DashboardPopDetailsModel;

import java.util.ArrayList;

public class DashboardModel {

    /**
     * Plain int, so getDepartmentIcon returns 0 for a row whose icon was never set.
     */
    private int departmentIcon;
    private String departmentID;
    private String name;
    /**
     * Quantities are kept as text, so a caller that needs arithmetic must parse them and deal with
     * null or non-numeric values itself.
     */
    private String targetNos,targetKgs,issuedNos,issuedKgs;
    /**
     * Four separate lists, one per popup view; each list is held by reference, so a change a
     * caller makes to a list it got back shows up in this model too.
     */
    private ArrayList<DashboardPopDetailsModel> popupDetailList,popupDetailListAchieved,popupDetailListLS,popupDetailListOLS;
    /**
     * Unit labels kept apart from the quantity strings, so a display joins number and unit itself.
     */
    private String targetUnitName,issuedUnitName;
    private String deliveryLocation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(String departmentID) {
        this.departmentID = departmentID;
    }

    public ArrayList<DashboardPopDetailsModel> getPopupDetailList() {
        return popupDetailList;
    }

    public void setPopupDetailList(ArrayList<DashboardPopDetailsModel> popupDetailList) {
        this.popupDetailList = popupDetailList;
    }

    public ArrayList<DashboardPopDetailsModel> getPopupDetailListAchieved() {
        return popupDetailListAchieved;
    }

    public void setPopupDetailListAchieved(ArrayList<DashboardPopDetailsModel> popupDetailListAchieved) {
        this.popupDetailListAchieved = popupDetailListAchieved;
    }

    public ArrayList<DashboardPopDetailsModel> getPopupDetailListLS() {
        return popupDetailListLS;
    }

    public void setPopupDetailListLS(ArrayList<DashboardPopDetailsModel> popupDetailListLS) {
        this.popupDetailListLS = popupDetailListLS;
    }

    public ArrayList<DashboardPopDetailsModel> getPopupDetailListOLS() {
        return popupDetailListOLS;
    }

    public void setPopupDetailListOLS(ArrayList<DashboardPopDetailsModel> popupDetailListOLS) {
        this.popupDetailListOLS = popupDetailListOLS;
    }

    public String getTargetUnitName() {
        return targetUnitName;
    }

    public void setTargetUnitName(String targetUnitName) {
        this.targetUnitName = targetUnitName;
    }

    public String getIssuedUnitName() {
        return issuedUnitName;
    }

    public void setIssuedUnitName(String issuedUnitName) {
        this.issuedUnitName = issuedUnitName;
    }

    public int getDepartmentIcon() {
        return departmentIcon;
    }

    public void setDepartmentIcon(int departmentIcon) {
        this.departmentIcon = departmentIcon;
    }

    public String getDeliveryLocation() {
        return deliveryLocation;
    }

    public void setDeliveryLocation(String deliveryLocation) {
        this.deliveryLocation = deliveryLocation;
    }
}
