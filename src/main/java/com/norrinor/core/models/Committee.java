/*
 * An IdName subtype, built empty or from an id and a name, whose toString returns only the name.
 */
package com.norrinor.core.models;

public class Committee extends IdName {

    public Committee() {}

    public Committee(int id, String name) {
        super();
        this.setId(id);
        this.setName(name);
    }

    @Override
    public String toString() {
        return this.getName();
    }
}
