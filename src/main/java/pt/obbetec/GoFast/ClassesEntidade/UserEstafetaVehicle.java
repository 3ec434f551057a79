/*
 * Holds the record's id, the user, the vehicle type, a date and a plate string. Only the user and
 * vehicle type have setters, so the id, date and plate are fixed once built.
 */
package pt.obbetec.GoFast.ClassesEntidade;

import java.time.LocalDate;

/**
 * Links one estafeta user to one vehicle type, with the date and the number plate.
 */
public class UserEstafetaVehicle {

    private int id;
    private User user;
    private VehicleType vehicleType;
    private LocalDate data;
    private String matricula;

    /**
     * Used where only the id is known; every getter other than getId returns null for an object
     * built this way.
     */
    public UserEstafetaVehicle(int id) {
        this.id = id;
    }

    public UserEstafetaVehicle(int id, User user, VehicleType vehicleType, LocalDate data, String matricula) {
        this.id = id;
        this.user = user;
        this.vehicleType = vehicleType;
        this.data = data;
        this.matricula = matricula;
    }

    public int getId() {
        return id;
    }

    public User getUser() {
        return user;
    }
    public void setUser(User user) {
        this.user = user;
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }
    public void setVehicleType(VehicleType vehicleType) {
        this.vehicleType = vehicleType;
    }

    public LocalDate getData() {
        return data;
    }

    public String getMatricula() {
        return matricula;
    }
}
