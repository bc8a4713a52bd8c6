/*
 * Holds one region node as an int id, an int parentId and a name.
 */
package com.elratro.common.data.bean;

/**
 * One region node of RegionTree.
 */
public class Region {

    private int id;
    /**
     * Links a node to its parent by id; as an int it reads 0 until set, so 0 cannot be told apart
     * from an unset parent here.
     */
    private int parentId;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
