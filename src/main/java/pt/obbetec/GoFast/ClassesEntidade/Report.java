/*
 * Records a report between a userClient and a userEstafeta, with a reason, a LocalDate and a
 * ReportState. All of these are plain mutable fields that are read and replaced through getters
 * and setters.
 */
package pt.obbetec.GoFast.ClassesEntidade;

import java.time.LocalDate;

public class Report {
    private int id;
    private String reason;
    private LocalDate dateReport;
    private User userClient;
    private User userEstafeta;
    private ReportState reportState;

    /**
     * Builds a report holding only its id; the users, reason, date and state stay null until their
     * setters are called.
     */
    public Report(int id) {
        this.id = id;
    }

    /**
     * The parameters run in a different order from the fields: users and state come first, then
     * reason and date. Callers must follow this signature, not the field layout.
     */
    public Report(int id, User userClient, User userEstafeta, ReportState reportState, String reason ,LocalDate dateReport) {
        this.id = id;
        this.reason = reason;
        this.dateReport = dateReport;
        this.userClient = userClient;
        this.userEstafeta = userEstafeta;
        this.reportState = reportState;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
    public String getReason() {
        return reason;
    }

    public void setDateReport(LocalDate dateReport) {
        this.dateReport = dateReport;
    }
    public LocalDate getDateReport() {
        return dateReport;
    }

    public User getUserClient() {
        return userClient;
    }
    public void setUserClient(User userClient) {
        this.userClient = userClient;
    }

    public User getUserEstafeta() {
        return userEstafeta;
    }
    public void setUserEstafeta(User userEstafeta) {
        this.userEstafeta = userEstafeta;
    }

    public ReportState getReportState() {
        return reportState;
    }
    public void setReportState(ReportState reportState) {
        this.reportState = reportState;
    }
}
