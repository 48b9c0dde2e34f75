/*
 * Serializable category record; cid stays -1 until an id is set.
 */
package com.brilevel.pelotard.models;

import java.io.Serializable;

public class Category implements Serializable {

    public int cid = -1;

    public String category_name;

    public String category_image;

}
