package com.valletor.hbnada.model;

/**
 * article d`un sujet, rempli par Jackson depuis le WebService
 */
public class Article {

    /**
     * Jackson fills each field through its setter, so the property names follow the keys of the
     * JSON.
     */
    private String titre;
    private String contenu;

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getContenu() {
        return contenu;
    }

    public void setContenu(String contenu) {
        this.contenu = contenu;
    }
}
