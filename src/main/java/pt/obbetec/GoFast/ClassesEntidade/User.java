/*
 * Holds a user's account and personal data together with twelve lists that tie the user to related
 * objects: configurations, profiles, favorites, ratings, reports, notifications and orders.
 * Favorites, ratings, reports and orders each have a Client and an Estafeta list, and
 * notifications have a Send and a Recive list. Scalar fields are filled by one of three
 * constructors and changed through setters. Each list starts empty and is handed out by reference,
 * so adding to a list that a getter returns changes this User directly.
 */
package pt.obbetec.GoFast.ClassesEntidade;

import java.time.LocalDate;
import java.util.ArrayList;

public class User {

    /**
     * Every list is initialised here, so a User built by any of the three constructors starts with
     * empty lists rather than null; only a setter given null makes one null.
     */
    private ArrayList<UserConfig> userConfigList = new ArrayList<>(); // lista ligações
    /**
     * Favorites, ratings, reports and orders are split by name into Client and Estafeta lists,
     * matching the userClient and userEstafeta fields that Favorite, UserRating, Report and
     * UserOrder each carry.
     */
    private ArrayList<Favorite> favoriteClientList = new ArrayList<>();
    private ArrayList<UserRating> userRatingClientList = new ArrayList<>();
    private ArrayList<Favorite> favoriteEstafetaList = new ArrayList<>();
    private ArrayList<UserRating> userRatingEstafetaList = new ArrayList<>();
    private ArrayList<Profile> profileList = new ArrayList<>();
    private ArrayList<Report> reportClientList = new ArrayList<>();
    private ArrayList<Report> reportEstafetaList = new ArrayList<>();
    private ArrayList<UserNotification> userNotificationsSendList = new ArrayList<>();
    private ArrayList<UserNotification> userNotificationsReciveList = new ArrayList<>();
    private ArrayList<UserOrder> userOrderClientList = new ArrayList<>();
    private ArrayList<UserOrder> userOrderEstafetaList = new ArrayList<>();

    /**
     * id is the only field that every constructor sets; the one-argument constructor leaves all
     * other scalars at null or zero.
     */
    private int id;
    private String username;
    private String email;
    private String password;
    private String name;
    /**
     * gender is a plain int with no range check here, so any value passed in is stored exactly as
     * given.
     */
    private int gender;
    private LocalDate bornDate;
    private String address;
    private long nif;
    private int zipcode;
    /**
     * rating is set only by the twelve-argument constructor or by setRating; the other two
     * constructors leave it at 0.0.
     */
    private double rating;
    private String profielPicture;

    /**
     * Builds a User with only its id, every other scalar at null or zero and every list empty.
     */
    public User(int id) { this.id = id; }

    /**
     * Takes zipcode before nif, the reverse of their field order, and rating just before
     * profielPicture; callers must match this argument order.
     */
    public User(int id, String username, String email, String password, String name, int gender, LocalDate bornDate, String address, int zipcode, long nif, double rating, String profielPicture) {
        this.id = id;
        this.username = username;
        this.email = email;
        this.password = password;
        this.name = name;
        this.gender = gender;
        this.bornDate = bornDate;
        this.address = address;
        this.nif = nif;
        this.zipcode = zipcode;
        this.rating = rating;
        this.profielPicture = profielPicture;
    }

    /**
     * Same as the constructor above minus rating, so a User built here reports getRating() as 0.0
     * until setRating is called.
     */
    public User(int id, String username, String email, String password, String name, int gender, LocalDate bornDate, String address, int zipcode, long nif, String profielPicture) {
        this.id = id;
        this.username = username;
        this.email = email;
        this.password = password;
        this.name = name;
        this.gender = gender;
        this.bornDate = bornDate;
        this.address = address;
        this.zipcode = zipcode;
        this.nif = nif;
        this.profielPicture = profielPicture;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    public String getUsername() {
        return username;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public String getEmail() {
        return email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
    public String getPassword() {
        return password;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
    public int getGender() {
        return gender;
    }

    public void setBornDate(LocalDate bornDate) {
        this.bornDate = bornDate;
    }
    public LocalDate getBornDate() {
        return bornDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    public String getAddress() {
        return address;
    }

    public void setNif(long nif) {
        this.nif = nif;
    }
    public long getNif() {
        return nif;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }
    public double getRating() {
        return rating;
    }

    public void setProfielPicture(String profielPicture) {
        this.profielPicture = profielPicture;
    }
    public String getProfielPicture() {
        return profielPicture;
    }

    /**
     * Returns the list itself, not a copy, so adding or removing entries through it changes this
     * User.
     */
    public ArrayList<UserConfig> getUserConfigList() {
        return userConfigList;
    }
    /**
     * Replaces the whole list reference, so this User no longer holds the previous list; passing
     * null leaves the field null.
     */
    public void setUserConfigList(ArrayList<UserConfig> list) {
        this.userConfigList = list;
    }

    public ArrayList<Favorite> getFavoriteClientList() {
        return favoriteClientList;
    }
    public void setFavoriteClientList(ArrayList<Favorite> list) {
        this.favoriteClientList = list;
    }

    public ArrayList<UserRating> getUserRatingClientList() {
        return userRatingClientList;
    }
    public void setUserRatingClientList(ArrayList<UserRating> list) {
        this.userRatingClientList = list;
    }

    public ArrayList<Favorite> getFavoriteEstafetaList() {
        return favoriteEstafetaList;
    }
    public void setFavoriteEstafetaList(ArrayList<Favorite> list) {
        this.favoriteEstafetaList = list;
    }

    public ArrayList<UserRating> getUserRatingEstafetaList() {
        return userRatingEstafetaList;
    }
    public void setUserRatingEstafetaList(ArrayList<UserRating> list) {
        this.userRatingEstafetaList = list;
    }

    public ArrayList<Profile> getProfileList() {
        return profileList;
    }
    public void setProfileList(ArrayList<Profile> list) {
        this.profileList = list;
    }

    public ArrayList<Report> getReportClientList() {
        return reportClientList;
    }
    public void setReportClientList(ArrayList<Report> list) {
        this.reportClientList = list;
    }

    public ArrayList<Report> getReportEstafetaList() {
        return reportEstafetaList;
    }
    public void setReportEstafetaList(ArrayList<Report> list) {
        this.reportEstafetaList = list;
    }

    public ArrayList<UserNotification> getUserNotificationsSendList() {
        return userNotificationsSendList;
    }
    public void setUserNotificationsSendList(ArrayList<UserNotification> list) {
        this.userNotificationsSendList = list;
    }

    public ArrayList<UserNotification> getUserNotificationsReciveList() {
        return userNotificationsReciveList;
    }
    public void setUserNotificationsReciveList(ArrayList<UserNotification> list) {
        this.userNotificationsReciveList = list;
    }

    /**
     * Reads userOrderClientList even though the accessor names drop the "user" prefix; the same
     * holds for getOrderEstafetaList below.
     */
    public ArrayList<UserOrder> getOrderClientList() {
        return userOrderClientList;
    }
    public void setOrderClientList(ArrayList<UserOrder> list) {
        this.userOrderClientList = list;
    }

    public ArrayList<UserOrder> getOrderEstafetaList() {
        return userOrderEstafetaList;
    }
    public void setOrderEstafetaList(ArrayList<UserOrder> list) {
        this.userOrderEstafetaList = list;
    }

    public int getZipcode() {
        return zipcode;
    }

    public void setZipcode(int zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * Shows the name, so a User built with only an id prints as null.
     */
    @Override
    public String toString() {
        return getName();
    }
}
