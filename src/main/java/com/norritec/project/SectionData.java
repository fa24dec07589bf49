package com.norritec.project;

import java.io.Serializable;

/** A section of the project list: its title and the position of its first project. */
public class SectionData implements Serializable {
    public String title;
    public int firstPosition;

    public SectionData(String title, int firstPosition) {
        this.title = title;
        this.firstPosition = firstPosition;
    }
}
