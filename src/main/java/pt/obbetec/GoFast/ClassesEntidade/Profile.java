/*
 * Holds a user, a user type and an optional creation date. The two-argument constructor leaves
 * dateCreate null. Only the user and type can be changed after construction.
 */
package pt.obbetec.GoFast.ClassesEntidade;

import java.time.LocalDate;

/**
 * Links one user to one user type. The pair is its key.
 */
public class Profile {

    private LocalDate dateCreate;
    private User user;
    private UserType userType;

    /**
     * dateCreate stays null here, so getDateCreate returns null for profiles built this way.
     */
    public Profile(User user, UserType userType) {
        this.user = user;
        this.userType = userType;
    }

    public Profile(LocalDate dateCreate, User user, UserType userType) {
        this.dateCreate = dateCreate;
        this.user = user;
        this.userType = userType;
    }

    public LocalDate getDateCreate() {
        return dateCreate;
    }

    public User getUser() {
        return user;
    }
    public void setUser(User user) {
        this.user = user;
    }

    public UserType getUserType() {
        return userType;
    }
    public void setUserType(UserType userType) {
        this.userType = userType;
    }
}
