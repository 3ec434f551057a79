/*
 * Pairs an integer id with a descri text and keeps a list of UserOrder objects tied to that state;
 * toString shows the descri value.
 */
package pt.obbetec.GoFast.ClassesEntidade;

import java.util.ArrayList;

public class OrderState {

    /**
     * Starts empty rather than null, and getOrderList hands out this same list, so additions made
     * through it change this OrderState.
     */
    private ArrayList<UserOrder> userOrderList = new ArrayList<>(); // lista ligações
    private int id;
    private String descri;

    public OrderState(int id) {
        this.id = id;
    }

    public OrderState(int id, String descri) {
        this.id = id;
        this.descri = descri;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }
    public void setDescri(String descri) {
        this.descri = descri;
    }
    public String getDescri() {
        return descri;
    }
    public ArrayList<UserOrder> getOrderList() {
        return userOrderList;
    }
    public void setOrderList(ArrayList<UserOrder> userOrderList) {
        this.userOrderList = userOrderList;
    }
    /**
     * Yields null when descri was never set, as after new OrderState(5).
     */
    @Override
    public String toString() { return getDescri(); }
}
