package com.cyrivio.sportlandgym;

/**
 * One chat message: its text, the name shown with it, and whether the signed-in user sent it.
 */
public class Message {

    private String text;
    private String name;
    private boolean belongsToCurrentUser;

    public Message(String text, String name, boolean belongsToCurrentUser) {
        this.text = text;
        this.name = name;
        this.belongsToCurrentUser = belongsToCurrentUser;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    public boolean isBelongsToCurrentUser() {
        return belongsToCurrentUser;
    }
}
