/*
 * Holds one link between two User objects, userClient and userEstafeta, plus an optional LocalDate
 * for when it was added. The pair is given at construction, and each field can later be replaced
 * through its setter.
 */
package pt.obbetec.GoFast.ClassesEntidade;

import java.time.LocalDate;

public class Favorite {
    private LocalDate dateAdded;
    private User userClient;
    private User userEstafeta;

    /**
     * Leaves dateAdded null, so anything reading getDateAdded must either call setDateAdded first
     * or handle null.
     */
    public Favorite(User userClient, User userEstafeta) {
        this.userClient = userClient;
        this.userEstafeta = userEstafeta;
    }

    public Favorite(LocalDate dateAdded, User userClient, User userEstafeta) {
        this.dateAdded = dateAdded;
        this.userClient = userClient;
        this.userEstafeta = userEstafeta;
    }

    public void setDateAdded(LocalDate dateAdded) {
        this.dateAdded = dateAdded;
    }
    public LocalDate getDateAdded() {
        return dateAdded;
    }
    public User getUserClient() {
        return userClient;
    }
    public void setUserClient(User user) {
        this.userClient = user;
    }
    public User getUserEstafeta() {
        return userEstafeta;
    }
    public void setUserEstafeta(User userEstafeta) {
        this.userEstafeta = userEstafeta;
    }

}
