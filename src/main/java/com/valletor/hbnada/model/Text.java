package com.valletor.hbnada.model;

/**
 * note de l`utilisateur, remplie par Jackson depuis le WebService
 */
public class Text {

    /**
     * Jackson fills each field through its setter; longtext matches the form name TexteActivity
     * sends.
     */
    private String titre;
    private String longtext;

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getLongtext() {
        return longtext;
    }

    public void setLongtext(String longtext) {
        this.longtext = longtext;
    }
}
