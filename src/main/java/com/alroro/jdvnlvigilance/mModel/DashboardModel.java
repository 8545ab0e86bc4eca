package com.alroro.jdvnlvigilance.mModel;

/**
 * One tile of the home dashboard. Only the title is shown; taps are told apart by position.
 */
public class DashboardModel {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
