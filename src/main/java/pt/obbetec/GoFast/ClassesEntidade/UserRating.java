/*
 * Links a userClient and a userEstafeta with a Rating value and the LocalDate it was given, each
 * held as a field that a setter can replace.
 */
package pt.obbetec.GoFast.ClassesEntidade;

import java.time.LocalDate;

public class UserRating {
    private User userClient;
    private User userEstafeta;
    private LocalDate ratingDate;
    private Rating rating;

    /**
     * Leaves rating and ratingDate null until setRating and setRatingDate are called.
     */
    public UserRating(User userClient, User userEstafeta) {
        this.userClient = userClient;
        this.userEstafeta = userEstafeta;
    }

    /**
     * Takes the two users first, then rating and ratingDate; the order of assignments inside does
     * not matter because each line sets a separate field.
     */
    public UserRating(User userClient, User userEstafeta, Rating rating, LocalDate ratingDate) {
        this.ratingDate = ratingDate;
        this.userClient = userClient;
        this.userEstafeta = userEstafeta;
        this.rating= rating;
    }

    public void setRatingDate(LocalDate ratingDate) {
        this.ratingDate = ratingDate;
    }
    public LocalDate getRatingDate() {
        return ratingDate;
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

    public Rating getRating() {
        return rating;
    }
    public void setRating(Rating rating) {
        this.rating = rating;
    }
}
