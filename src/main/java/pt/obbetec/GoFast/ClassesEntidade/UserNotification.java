/*
 * Carries one notification from userSend to userRecive, with a title, a descri text, a
 * dateReceived and an int reception value. All of these are set by the full constructor or by
 * individual setters.
 */
package pt.obbetec.GoFast.ClassesEntidade;

import java.time.LocalDate;

public class UserNotification {
    private int id;
    private LocalDate dateReceived;
    private String title;
    private String descri;
    /**
     * reception is stored as given; no value range is checked here.
     */
    private int reception;
    private User userSend;
    private User userRecive;

    /**
     * Leaves every field except id null, with reception at 0.
     */
    public UserNotification(int id) {
        this.id = id;
    }

    /**
     * The parameter order differs from the fields: the two users come first, then title and
     * descri, which are both Strings. If those two are swapped the call still compiles and each
     * text lands in the other's field.
     */
    public UserNotification(int id, User userSend, User userRecive, String title, String descri, LocalDate dateReceived, int reception) {
        this.id = id;
        this.dateReceived = dateReceived;
        this.title = title;
        this.descri = descri;
        this.reception = reception;
        this.userSend = userSend;
        this.userRecive = userRecive;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setDateReceived(LocalDate dateReceived) {
        this.dateReceived = dateReceived;
    }
    public LocalDate getDateReceived() { return dateReceived; }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }
    public String getDescri() {
        return descri;
    }

    public void setReception(int reception) {
        this.reception = reception;
    }
    public int getReception() {
        return reception;
    }

    public User getUserSend() {
        return userSend;
    }
    public void setUserSend(User userSend) {
        this.userSend = userSend;
    }

    public User getUserRecive() {
        return userRecive;
    }
    public void setUserRecive(User userRecive) {
        this.userRecive = userRecive;
    }
}
