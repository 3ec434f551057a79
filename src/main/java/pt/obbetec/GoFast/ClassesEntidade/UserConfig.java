/*
 * One stored setting of a user: id, owner, description and value text. SettingsFragment uses it
 * for the theme, where the value "Claro" means light.
 */
package pt.obbetec.GoFast.ClassesEntidade;

public class UserConfig {

    private int id;
    private User user;
    private String descri;
    private String value;

    public UserConfig(int id) {
        this.id = id;
    }

    public UserConfig(int id, User user, String descri, String value) {
        this.id = id;
        this.user = user;
        this.descri = descri;
        this.value = value;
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

    public String getDescri() {
        return descri;
    }

    public String getValue() {
        return value;
    }
}
