package com.dalmevex.widget.searchbar;

/**
 * One name in the map's search suggestions, with the id of the person it stands for.
 */
public class ContactModel {
    private String name;
    private String id;

    public ContactModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
