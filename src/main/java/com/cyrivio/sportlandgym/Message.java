package com.cyrivio.sportlandgym;

/**
 * One chat message: its text and whether the signed-in user sent it. The name that callers pass
 * is the user's own, so no row shows it.
 */
public class Message {

    private String text;
    private boolean belongsToCurrentUser;

    public Message(String text, String name, boolean belongsToCurrentUser) {
        this.text = text;
        this.belongsToCurrentUser = belongsToCurrentUser;
    }

    public String getText() {
        return text;
    }

    public boolean isBelongsToCurrentUser() {
        return belongsToCurrentUser;
    }
}
