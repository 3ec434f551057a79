/*
 * Pairs an id with a descri text and keeps a list of UserEstafetaVehicle links; toString returns
 * descri.
 */
package pt.obbetec.GoFast.ClassesEntidade;

import java.util.ArrayList;

public class VehicleType {

    /**
     * Starts empty; the getter returns this same list, so adding to it changes this VehicleType,
     * while the setter swaps in a different list.
     */
    private ArrayList<UserEstafetaVehicle> userEstafetaVehicleList = new ArrayList<>(); // lista ligações
    private int id;
    private String descri;

    public VehicleType(int id) {
        this.id = id;
    }

    public VehicleType(int id, String descri) {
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

    public ArrayList<UserEstafetaVehicle> getUserEstafetaVehicleList() {
        return userEstafetaVehicleList;
    }
    public void setUserEstafetaVehicleList(ArrayList<UserEstafetaVehicle> userEstafetaVehicleList) {
        this.userEstafetaVehicleList = userEstafetaVehicleList;
    }

    /**
     * Returns null for a VehicleType built with only an id until setDescri is called.
     */
    @Override
    public String toString() {
        return getDescri();
    }
}
