/*
 * Mutable bean with the same identity, quantity, unit and delivery-location fields as
 * DashboardModel, but with only two popup detail lists. Its methods only store and return values,
 * with no checks or conversion. Unset fields stay null, and the icon stays 0.
 */
package dashboard;

import dashboard.dashboard_popup_detail.DashboardPopDetailsModel;

import java.util.ArrayList;

public class DashboardModelSwipe {

    private int departmentIcon;
    private String departmentID;
    private String name;
    /**
     * Quantities are strings; any numeric use needs parsing by the caller, which must handle null.
     */
    private String targetNos,targetKgs,issuedNos,issuedKgs;
    /**
     * Lists are stored and returned by reference, not copied, so edits through a getter's result
     * change this object's state.
     */
    private ArrayList<DashboardPopDetailsModel> popupDetailList,popupDetailListAchieved;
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
