/*
 * Holds one category's name and image reference; the adapter reads both to draw and route a tile.
 */
package com.cyderel.hindistatus2017;

public class Category {
    String image, name;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }
}
