/*
 * Holds one forum publication: its id, kept as a string, plus the author's username and the text.
 * LvPublicationAdapter shows username and text, and the id stays on the item.
 */
package com.valletor.hbnada.model;

/**
 * publication du forum, remplie par Jackson depuis le WebService
 */
public class Publication {

    private String id;
    private String username;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
