/*
 * Holds one tip's title and content as plain strings with getters and setters; LvConceilAdapter
 * displays the title.
 */
package com.valletor.hbnada.model;

/**
 * conseil, rempli par Jackson depuis le WebService
 */
public class Conseil {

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
