/*
 * Holds an order's id, delivery location, date added, products, total and name, all as strings.
 * Only setters are defined, so other code can write these values, but this class offers no
 * accessor to read them back.
 */
package departments;

public class DepartmentModel {
    private String order_id;
    private String deliveryLocation;
    private String date_added;
    private String products;
    private String total;
    private String name;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setDeliveryLocation(String deliveryLocation) {
        this.deliveryLocation = deliveryLocation;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setName(String name) {
        this.name = name;
    }
}
