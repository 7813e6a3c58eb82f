package com.valletor.hbnada.model;

/**
 * commentaire d`une publication, rempli par Jackson depuis le WebService
 */
public class Comments {

    /**
     * Jackson fills each field through its setter, so the property names follow the keys of the
     * JSON.
     */
    private String username;
    private String text;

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
