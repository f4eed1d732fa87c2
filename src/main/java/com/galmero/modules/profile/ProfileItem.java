package com.galmero.modules.profile;

/**
 * A profile field row; its description is the field key (txtEmail, txtFirstName, ...).
 */
public class ProfileItem {

    String description = "";

    public String getDescription() {
        return description;
    }
}
