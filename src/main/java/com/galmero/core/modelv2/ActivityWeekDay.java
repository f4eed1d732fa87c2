package com.galmero.core.modelv2;

import java.util.ArrayList;
import java.util.Date;

/**
 * One day of the events page: the date, its short weekday name ("E") and day of month ("d"), and
 * that day's events. Same job as modules/cityguide/ActivityWeekDay, for core.modelv2.Activity.
 */
public class ActivityWeekDay {

    String name;
    String description;
    Date activityDate;
    ArrayList<Activity> activityList = new ArrayList<Activity>();
    private boolean selected;

    public ActivityWeekDay() {

    }

    public Date getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(Date activityDate) {
        this.activityDate = activityDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<Activity> getActivityList() {
        return activityList;
    }

    public void setActivityList(ArrayList<Activity> activityList) {
        this.activityList = activityList;
    }

    public void setSelected(boolean val) {
        this.selected = val;
    }
}
